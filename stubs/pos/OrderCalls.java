/*
 * POS stand-in: the ordering calls. Opening a table's order sheet, the menu (categories, menu-pattern
 * pages, items with prices, options and limits), sending orders onto the sheet, and the items page
 * of the picture ordering. The menu comes from the seed's category, menupage, item and
 * option records; ordered, daily and category counts come from the lines sent so far.
 */
package pos;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class OrderCalls {

    /** A seed item record (the field list is in seed.txt). */
    static class Item {
        final String id, no, categoryId, name, touchName, priceChange, taxRate, taxFlg, lightTax, lightTaxRate;
        final int price, perPerson, daily;
        final boolean soldOut, charge;
        final String[] options;

        Item(String[] row) {
            id = row[2];
            no = row[3];
            categoryId = row[4];
            name = row[5];
            touchName = row[6];
            price = Integer.parseInt(row[7]);
            priceChange = row[8];
            perPerson = Integer.parseInt(row[9]);
            daily = Integer.parseInt(row[10]);
            soldOut = row[11].equals("1");
            charge = row[12].equals("1");
            taxRate = row[13];
            taxFlg = row[14];
            lightTax = row[15];
            lightTaxRate = row[16];
            options = row[17].trim().isEmpty() ? new String[0] : row[17].trim().split(" ");
        }
    }

    /** The store's items, in seed order. */
    static List<Item> items(PosData data, String storeId) {
        List<Item> items = new ArrayList<>();
        for (String[] row : data.rows("item")) {
            if (row[1].equals(storeId)) items.add(new Item(row));
        }
        return items;
    }

    /** The store's item of that id, or null. */
    static Item item(PosData data, String storeId, String itemId) {
        for (Item item : items(data, storeId)) {
            if (item.id.equals(itemId)) return item;
        }
        return null;
    }

    static void register(PosServer server) {
        PosData data = server.data;
        Map<String, String> sent = new HashMap<>();

        // Opens the table's order sheet, or reuses the open one, and answers its number. A count
        // of 0 keeps the stored one. A store that takes customer info opens sheets only through
        // TableTabSetUp: until then "mstInputCustInfo".
        server.on("SPODR_F_Servlet:S", r -> {
            PosData.Store store = data.store(r.p("storeId"));
            if (store == null || r.p("tableNo").isEmpty()) return "";
            PosData.Receipt receipt = data.openReceipt(store.id, r.p("tableNo"));
            if (!store.get("custInfo", "0").equals("0") && (receipt == null || !receipt.custInfo)) return "mstInputCustInfo";
            receipt = data.openOrCreate(store.id, r.p("tableNo"));
            int custCnt = number(r.p("custCnt"));
            if (custCnt > 0) receipt.custCnt = custCnt;
            if (r.p("trainingMode").matches("[01]")) receipt.trainingMode = r.p("trainingMode");
            return receipt.no;
        });

        // The table's open sheet: its number, "" when there is none.
        server.on("POS_E56_F_Servlet:chkReceiptExist", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            return receipt == null ? "" : receipt.no;
        });

        // Training status of the table's open sheet: "receiptNo,trainingMode", "" when none.
        server.on("POS_E56_F_Servlet:chkReceiptExist2", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            return receipt == null ? "" : receipt.no + "," + receipt.trainingMode;
        });

        // The store's customer-info setting: 1 and 3 make the category screen show the table's
        // menu pattern by pages.
        server.on("POS_M01_F_Servlet", r -> {
            PosData.Store store = data.store(r.p("storeId"));
            return store == null ? "0" : store.get("custInfo", "0");
        });

        // The menu pattern of the table's open sheet, "" when it has none.
        server.on("SPODR_F_Servlet:GETMP", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            return receipt == null || receipt.menuPatternNo.matches("0?") ? "" : receipt.menuPatternNo;
        });

        // A menu pattern's page numbers "1,2" (pageCntGet=1), else its categories
        // "menuPatternNo,sort,categoryId,name|...".
        server.on("POS_M59_F_Servlet", r -> {
            List<String> answer = new ArrayList<>();
            Set<String> categories = new LinkedHashSet<>();
            for (String[] page : data.rows("menupage")) {
                if (!page[1].equals(r.p("storeId")) || !page[2].equals(r.p("menuPatternId"))) continue;
                answer.add(page[3]);
                categories.addAll(Arrays.asList(page[4].split(" ")));
            }
            if (r.p("pageCntGet").equals("1")) return String.join(",", answer);
            answer.clear();
            for (String id : categories) {
                answer.add(r.p("menuPatternId") + "," + (answer.size() + 1) + "," + id + "," + category(data, r.p("storeId"), id)[3]);
            }
            return String.join("|", answer);
        });

        // Categories "id\tname,...": those on page pageNo of the table's menu pattern, or all the
        // store's categories when no page is named.
        server.on("SPODR_F_Servlet:C", r -> {
            List<String> ids = new ArrayList<>();
            if (r.p("pageNo").isEmpty()) {
                for (String[] c : data.rows("category")) {
                    if (c[1].equals(r.p("storeId"))) ids.add(c[2]);
                }
            } else {
                PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
                for (String[] page : data.rows("menupage")) {
                    if (receipt != null && page[1].equals(r.p("storeId")) && page[2].equals(receipt.menuPatternNo)
                            && page[3].equals(r.p("pageNo"))) ids.addAll(Arrays.asList(page[4].split(" ")));
                }
            }
            List<String> answer = new ArrayList<>();
            for (String id : ids) answer.add(id + "\t" + category(data, r.p("storeId"), id)[3]);
            return String.join(",", answer);
        });

        // Items of a category (soldOut=1): "id\tname\tperPerson\tprice\tsoldOut\tdaily\ttouchName,...",
        // the price as shown ("580円", no comma: "," parts the items); sold out also once the daily
        // limit is reached. One item (soldOut=2, the number order): "0" when it cannot be ordered,
        // else "1\tid\tdaily\tperPerson".
        server.on("SPODR_F_Servlet:I", r -> {
            String storeId = r.p("storeId");
            if (r.p("soldOut").equals("2")) {
                Item item = item(data, storeId, r.p("itemId"));
                if (item == null || soldOut(data, storeId, item)) return "0";
                return "1\t" + item.id + "\t" + item.daily + "\t" + item.perPerson;
            }
            List<String> answer = new ArrayList<>();
            for (Item item : items(data, storeId)) {
                if (!r.p("itemCategoryId").isEmpty() && !item.categoryId.equals(r.p("itemCategoryId"))) continue;
                String price = item.priceChange.equals("1") && item.price == 0 ? "時価" : item.price + "円";
                answer.add(String.join("\t", item.id, item.name, String.valueOf(item.perPerson), price,
                        soldOut(data, storeId, item) ? "1" : "0", String.valueOf(item.daily), item.touchName));
            }
            return String.join(",", answer);
        });

        // "OK" for a time-charge item, "NG" for a plain one.
        server.on("SPODR_F_Servlet:HT", r -> {
            Item item = item(data, r.p("storeId"), r.p("itemId"));
            return item != null && item.charge ? "OK" : "NG";
        });

        // Price, price-change flag, the three option slots (id, name, type; " " for none), their
        // required flags and the tax settings, in the 24 fields the quantity screen reads.
        server.on("SPODR_F_Servlet:PC", r -> {
            Item item = known(item(data, r.p("storeId"), r.p("itemId")));
            String[] f = new String[24];
            Arrays.fill(f, "0");
            f[0] = String.valueOf(item.price);
            f[1] = item.priceChange;
            for (int i = 0; i < 3; i++) {
                String[] option = i < item.options.length ? known(option(data, r.p("storeId"), item.options[i])) : null;
                f[2 + 3 * i] = option == null ? " " : option[2];
                f[3 + 3 * i] = option == null ? " " : option[3];
                f[4 + 3 * i] = option == null ? "0" : option[4];
                f[12 + i] = option == null ? "0" : option[5];
            }
            f[17] = item.taxRate;
            f[18] = item.taxFlg;
            f[22] = item.lightTax;
            f[23] = item.lightTaxRate;
            return String.join(",", f);
        });

        // An option's choices with their reduced-tax flags "a,b|0,1" (quantity screen), and the
        // choices alone "a,b" (option split screen).
        server.on("SPODR_F_Servlet:OPT_LT", r -> {
            String[] option = known(option(data, r.p("storeId"), r.p("optId")));
            return option[6].replace(' ', ',') + "|" + option[7].replace(' ', ',');
        });
        server.on("SPODR_F_Servlet:OPT", r -> known(option(data, r.p("storeId"), r.p("optId")))[6].replace(' ', ','));

        // "guests,ordered": the table's guest count and how many of the item it has ordered.
        server.on("SPODR_F_Servlet:CHECK_ORDER", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null) return "0,0";
            return receipt.custCnt + "," + ordered(receipt, Arrays.asList(r.p("itemId")));
        });

        // "itemId,count": how many of the item the store has been sent today.
        server.on("POS_E56_F_Servlet:limitAmountCheck", r -> r.p("itemId") + "," + today(data, r.p("storeId"), r.p("itemId")));

        // A category with a limit: "limit|orderedByTheTable|itemId,itemId...", "" for none.
        server.on("SPODR_F_Servlet:LIMITCNT", r -> {
            String[] category = category(data, r.p("storeId"), r.p("itemCategoryId"));
            if (category == null || category[4].equals("0")) return "";
            List<String> ids = new ArrayList<>();
            for (Item item : items(data, r.p("storeId"))) {
                if (item.categoryId.equals(category[2])) ids.add(item.id);
            }
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            return category[4] + "|" + (receipt == null ? 0 : ordered(receipt, ids)) + "|" + String.join(",", ids);
        });

        // Order send: the lines "itemId\tname\tamount\tprice\tFST\tlightTax" (joined by ",") and
        // their options go onto the table's open sheet: "receiptNo|detailNos|total", "0" when the
        // table has no open sheet. A repeated orderReqestId gets the first answer again. (A minus
        // order, with changedAmount, is the order check's: CheckCalls.minus.)
        server.on("SPODR_R_Servlet", r -> {
            if (!r.p("changedAmount").isEmpty()) return CheckCalls.minus(data, r);
            String request = r.p("orderReqestId");
            if (sent.containsKey(request)) return sent.get(request);
            if (r.params.containsKey("changedAmount") || r.p("orders").isEmpty()) return "";
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null) return "0";
            String[] options = r.p("ordersOption").split(",");
            List<String> detailNos = new ArrayList<>();
            int total = 0;
            for (String order : r.p("orders").split(",")) {
                String[] f = order.split("\t", -1);
                PosData.Line line = new PosData.Line();
                line.detailNo = receipt.lines.size() + 1;
                line.itemId = f[0].trim();
                line.itemName = f[1];
                line.amount = Integer.parseInt(f[2].trim());
                line.price = Integer.parseInt(f[3].trim());
                line.fast = f[4].equals("FST");
                line.lightTax = f[5].equals("1");
                Item item = item(data, receipt.storeId, line.itemId);
                line.chargeType = item != null && item.charge ? "1" : "0";
                line.options = detailNos.size() < options.length ? options[detailNos.size()] : "";
                receipt.lines.add(line);
                detailNos.add(String.valueOf(line.detailNo));
                total += line.price * line.amount;
            }
            String answer = receipt.no + "|" + String.join(",", detailNos) + "|" + total;
            if (!request.isEmpty()) sent.put(request, answer);
            return answer;
        });

        // Kitchen monitor check after a send: how many of the store's lines still wait unserved
        // after 30 minutes.
        server.on("SPODR_F_Servlet:CMC", r -> {
            int late = 0;
            for (PosData.Receipt receipt : data.receipts) {
                for (PosData.Line line : receipt.lines) {
                    if (receipt.storeId.equals(r.p("storeId")) && !receipt.paid && !line.cancelled && !line.served
                            && line.ordered.isBefore(LocalDateTime.now().minusMinutes(30))) late++;
                }
            }
            return String.valueOf(late);
        });

        // Picture ordering page of a category's items. Its buttons ask the screen's andjs bridge
        // for the per-guest (checkLimitAmount) and daily (checkLimitAmount2) limits and hand the
        // page's order over in the cart format (goOdersList). Items with options or sold out are
        // listed without buttons: they are ordered from the list.
        server.on("TABLE_ORDER_IMAGE_2015_Servlet:STAFF_LO", r -> {
            StringBuilder rows = new StringBuilder();
            List<String> js = new ArrayList<>();
            for (Item item : items(data, r.p("storeId"))) {
                if (!item.categoryId.equals(r.p("categoryId"))) continue;
                int i = js.size();
                rows.append("<tr><td>").append(html(item.name)).append("</td><td>").append(String.format("%,d", item.price)).append("</td><td>");
                if (soldOut(data, r.p("storeId"), item)) {
                    rows.append("売切 (sold out)");
                } else if (item.options.length > 0 || item.priceChange.equals("1")) {
                    rows.append("リストから注文 (order from the list)");
                } else {
                    rows.append("<button onclick='add(").append(i).append(",-1)'>－</button> <span id='c").append(i)
                            .append("'>0</span> <button onclick='add(").append(i).append(",1)'>＋</button>");
                }
                rows.append("</td></tr>\n");
                js.add("['" + item.id + "','" + html(item.name) + "'," + item.price + "," + item.perPerson + "," + item.daily + ",'" + item.lightTax + "']");
            }
            return "<html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width'>\n"
                    + "<style>body{background:#000;color:#fff;font-size:20px}td{padding:6px}button{font-size:20px}</style>\n"
                    + "<script>\nvar items=[" + String.join(",", js) + "];\nvar counts=[];\n"
                    + "function add(i,d){var it=items[i];var n=(counts[i]||0)+d;if(n<0)return;\n"
                    + " if(d>0&&it[3]>0&&!andjs.checkLimitAmount(it[0],''+n,''+it[3]))return;\n"
                    + " if(d>0&&it[4]>0&&!andjs.checkLimitAmount2(it[0],''+n,''+it[4]))return;\n"
                    + " counts[i]=n;document.getElementById('c'+i).innerHTML=n;var o='',p='';\n"
                    + " for(var k=0;k<items.length;k++){if(counts[k]>0){var t=items[k];\n"
                    + "  o+=t[0]+'\\t'+t[1]+'\\t'+counts[k]+'\\t'+t[2]+'\\t'+t[3]+'\\t0\\t'+t[4]+'\\t'+t[5]+',';p+=' | | \\t | | \\t | | ,';}}\n"
                    + " andjs.goOdersList(o,p);}\n</script></head>\n<body><table>\n" + rows + "</table></body></html>";
        });
    }

    private static int number(String text) {
        return text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
    }

    private static <T> T known(T found) {
        if (found == null) throw new IllegalArgumentException("not in the seed");
        return found;
    }

    private static String[] category(PosData data, String storeId, String id) {
        for (String[] c : data.rows("category")) {
            if (c[1].equals(storeId) && c[2].equals(id)) return c;
        }
        return null;
    }

    private static String[] option(PosData data, String storeId, String id) {
        for (String[] o : data.rows("option")) {
            if (o[1].equals(storeId) && o[2].equals(id)) return o;
        }
        return null;
    }

    /** Sold out in the seed, or its daily limit reached. */
    private static boolean soldOut(PosData data, String storeId, Item item) {
        return item.soldOut || item.daily > 0 && today(data, storeId, item.id) >= item.daily;
    }

    /** How many of these items the sheet's lines hold (cancelled lines left out). */
    private static int ordered(PosData.Receipt receipt, List<String> itemIds) {
        int count = 0;
        for (PosData.Line line : receipt.lines) {
            if (!line.cancelled && itemIds.contains(line.itemId)) count += line.amount;
        }
        return count;
    }

    /** How many of the item the store's sheets got today (cancelled lines left out). */
    private static int today(PosData data, String storeId, String itemId) {
        int count = 0;
        for (PosData.Receipt receipt : data.receipts) {
            if (!receipt.storeId.equals(storeId)) continue;
            for (PosData.Line line : receipt.lines) {
                if (!line.cancelled && line.itemId.equals(itemId) && line.ordered.toLocalDate().equals(LocalDate.now())) count += line.amount;
            }
        }
        return count;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
