/*
 * POS stand-in: calls of the table-move / number-order and customer-info screens: table locks,
 * moving a table's order sheet, items by number, storing customer info on the sheet, menu patterns.
 */
package pos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TableCalls {

    static void register(PosServer server) {
        PosData data = server.data;

        // "1,tableNo,holder" when someone else holds the table, "0" otherwise.
        server.on("SPODR_F_Servlet:TBLLK", r -> {
            for (String[] lock : data.rows("tablelock")) {
                if (lock[1].equals(r.p("storeId")) && lock[2].equals(r.p("tableNo"))) return "1," + lock[2] + "," + lock[3];
            }
            return "0";
        });

        // Moves the table's open order sheet (its orders, check-ins and settings) to a table
        // without one: "1", else "0".
        server.on("SPTABLE_MOVE_Servlet", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null || data.openReceipt(r.p("storeId"), r.p("moveToTableNo")) != null) return "0";
            receipt.tableNo = r.p("moveToTableNo");
            return "1";
        });

        // The item of a number (the number order): "storeId,U,itemId,itemName", "" when none.
        server.on("POS_M52_F_Servlet", r -> {
            for (OrderCalls.Item item : OrderCalls.items(data, r.p("storeId"))) {
                if (item.no.equals(r.p("orderdItemCode"))) return r.p("storeId") + ",U," + item.id + "," + item.name;
            }
            return "";
        });

        // Menu patterns "no,name,limitMin,fg,bg|...": the customer-info screen reads no, name and
        // limit minutes, the category pages no, name and the colours.
        server.on("SPODR_F_Servlet:MENUPTN", r -> {
            List<String> rows = new ArrayList<>();
            for (String[] m : data.rows("menupattern")) {
                if (m[1].equals(r.p("storeId"))) rows.add(String.join(",", m[2], m[3], m[4], m[5], m[6]));
            }
            return String.join("|", rows);
        });

        // Stores guest count, menu pattern, limit minutes and properties on the table's order
        // sheet, opening it if needed; answers the sheet's number.
        server.on("TableTabSetUp_Servlet", r -> {
            if (data.store(r.p("storeId")) == null) return "";
            PosData.Receipt receipt = data.openOrCreate(r.p("storeId"), r.p("tableNo"));
            receipt.custCnt = Integer.parseInt(r.p("custCnt"));
            receipt.trainingMode = r.p("trainingMode").equals("1") ? "1" : "0";
            receipt.menuPatternNo = r.p("menuPatternNo");
            receipt.limitMin = Integer.parseInt(r.p("limitMin"));
            receipt.properties.clear();
            int count = CustomerCalls.properties(data, r.p("storeId")).size();
            for (int i = 0; i < count; i++) {
                if (!r.p("property" + i + "_No").isEmpty()) {
                    receipt.properties.put(r.p("property" + i + "_No"), r.p("property" + i + "_value"));
                }
            }
            receipt.custInfo = true;
            return receipt.no;
        });

        // Customer info stored on the table's open sheet: "custCnt,menuPatternNo,limitMin,receiptNo",
        // "" when none is stored.
        server.on("SPODR_F_Servlet:CUSTPROPINFO1", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null || !receipt.custInfo) return "";
            return receipt.custCnt + "," + receipt.menuPatternNo + "," + receipt.limitMin + "," + receipt.no;
        });

        // That sheet's properties "propertyId\tvalue,..."; a placeholder record when it has none.
        server.on("SPODR_F_Servlet:CUSTPROPINFO2", r -> {
            PosData.Receipt receipt = data.receipt(r.p("mbReceiptNo"));
            List<String> pairs = new ArrayList<>();
            if (receipt != null) {
                for (Map.Entry<String, String> p : receipt.properties.entrySet()) pairs.add(p.getKey() + "\t" + p.getValue());
            }
            return pairs.isEmpty() ? "0\t-" : String.join(",", pairs);
        });
    }
}
