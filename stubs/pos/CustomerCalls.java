/*
 * POS stand-in: customers (check-in search and check-in, detail page, favourite items) and the
 * customer property master of the customer-info screen.
 */
package pos;

import java.util.ArrayList;
import java.util.List;

class CustomerCalls {

    static void register(PosServer server) {
        PosData data = server.data;
        TableCalls.register(server);

        // Customers found by phone, member code or name (the first one given) who are not checked
        // in at the table yet: "custId,memberCode,tel,name1,name2,info1,info2|...".
        server.on("SPODR_F_Servlet:CIL", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            List<String> found = new ArrayList<>();
            for (String[] c : customers(data, r.p("storeId"))) {
                if (receipt != null && receipt.checkedIn.contains(c[2])) continue;
                boolean match = !r.p("telNo").isEmpty() ? c[4].equals(r.p("telNo"))
                        : !r.p("memberID").isEmpty() ? c[3].equals(r.p("memberID"))
                        : (c[5] + c[6]).contains(r.p("memberName"));
                if (match) {
                    found.add(String.join(",", c[2], c[3], c[4], c[5], c[6], shown(c[7]), shown(c[8])));
                }
            }
            return String.join("|", found);
        });

        // Checks a customer in at the table's order sheet, opening it when needed.
        server.on("SPODR_F_Servlet:CKIN", r -> {
            if (customer(data, r.p("storeId"), r.p("custId")) == null) return "0";
            PosData.Receipt receipt = data.openOrCreate(r.p("storeId"), r.p("tableNo"));
            if (!receipt.checkedIn.contains(r.p("custId"))) receipt.checkedIn.add(r.p("custId"));
            return "1";
        });

        // The customer's detail page (WebView POST).
        server.on("WGCST_F_Servlet", r -> {
            String[] c = customer(data, r.p("storeId"), r.p("custID"));
            if (c == null) return "<html><body>お客様が見つかりません (No such customer)</body></html>";
            return "<html><head><meta charset=\"utf-8\"></head>"
                    + "<body style=\"background:#000;color:#fff\"><h3>" + c[5] + " " + c[6] + " 様</h3>"
                    + "<p>会員コード (Member code): " + c[3] + "<br>電話 (Phone): " + c[4] + "</p>"
                    + "<p>" + c[7] + "<br>" + c[8] + "</p><p>" + c[9] + "</p>"
                    + "<p>お気に入り (Favourites): " + String.join(" / ", favourites(data, c[2])) + "</p></body></html>";
        });

        // The customer's favourite items: "item,item,...".
        server.on("SPODR_F_Servlet:FI", r -> {
            String[] c = customer(data, r.p("storeId"), r.p("custId"));
            return c == null ? "" : String.join(",", favourites(data, c[2]));
        });

        // Customer properties shown on the customer-info screen:
        // "propertyId,name,type,visible,mustInput|..." (hidden ones are left out).
        server.on("SPODR_F_Servlet:CP", r -> {
            List<String> rows = new ArrayList<>();
            for (String[] p : properties(data, r.p("storeId"))) rows.add(String.join(",", p[2], p[3], p[4], p[5], p[6]));
            return String.join("|", rows);
        });

        // Choices of a select property: "storeId,propertyId,detailNo,sortOrder,label|...".
        server.on("SPODR_F_Servlet:CPD", r -> {
            List<String> rows = new ArrayList<>();
            for (String[] ch : data.rows("custpropchoice")) {
                if (ch[1].equals(r.p("storeId")) && ch[2].equals(r.p("propertyId"))) {
                    rows.add(String.join(",", ch[1], ch[2], ch[3], String.valueOf(rows.size() + 1), ch[4]));
                }
            }
            return String.join("|", rows);
        });
    }

    /** The store's visible customer properties, in the order CP lists them. */
    static List<String[]> properties(PosData data, String storeId) {
        List<String[]> rows = new ArrayList<>();
        for (String[] p : data.rows("custprop")) {
            if (p[1].equals(storeId) && p[5].equals("1")) rows.add(p);
        }
        return rows;
    }

    private static List<String[]> customers(PosData data, String storeId) {
        List<String[]> rows = new ArrayList<>();
        for (String[] c : data.rows("customer")) {
            if (c[1].equals(storeId)) rows.add(c);
        }
        return rows;
    }

    private static String[] customer(PosData data, String storeId, String custId) {
        for (String[] c : customers(data, storeId)) {
            if (c[2].equals(custId)) return c;
        }
        return null;
    }

    private static List<String> favourites(PosData data, String custId) {
        List<String> items = new ArrayList<>();
        for (String[] f : data.rows("favourite")) {
            if (f[1].equals(custId)) items.add(f[2]);
        }
        return items;
    }

    private static String shown(String text) {
        return text.isEmpty() ? "&nbsp;" : text;
    }
}
