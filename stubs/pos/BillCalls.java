/*
 * POS stand-in: the bill and the serve check. A table's unpaid total, payments (of a table's
 * whole order sheet, or of listed lines of a sheet), the list of lines not yet served with their paid
 * state, and clearing a served line. All from the order sheets the order calls built.
 */
package pos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BillCalls {

    static void register(PosServer server) {
        PosData data = server.data;
        int[] payments = {0};

        // The unpaid total of the table's open sheet (cancelled lines left out), "0" when none.
        server.on("SPODR_F_Servlet:T", r -> {
            PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null) return "0";
            int total = 0;
            for (PosData.Line line : receipt.lines) {
                if (!line.cancelled && line.payNo.equals("0")) total += line.amount * line.price;
            }
            return String.valueOf(total);
        });

        // Payment: the listed lines of sheet mbReceiptNo, or (no mbReceiptNo) the table's open sheet,
        // which it closes. The lines get the payment's number: "1", "0" when the sheet is not open
        // or a listed line is unknown or already paid.
        server.on("SPODR_Account_Servlet", r -> {
            boolean part = !r.p("mbReceiptNo").isEmpty();
            List<String> detailNos = detailNos(r.p("mbReceiptDetailsNos"));
            PosData.Receipt receipt = part ? data.receipt(r.p("mbReceiptNo")) : data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null || receipt.paid || !receipt.storeId.equals(r.p("storeId"))) return "0";
            List<PosData.Line> lines = new ArrayList<>();
            for (PosData.Line line : receipt.lines) {
                if (line.cancelled || !line.payNo.equals("0")) continue;
                if (!part || detailNos.contains(String.valueOf(line.detailNo))) lines.add(line);
            }
            if (part && lines.size() != detailNos.size()) return "0";
            String payNo = String.valueOf(++payments[0]);
            for (PosData.Line line : lines) line.payNo = payNo;
            if (!part) receipt.paid = true;
            return "1";
        });

        // DispId=ServeCheck: the store's lines not yet served, "storeId,receiptNo,tableNo,detailNo,,
        // itemId,itemName,amount,price,,money,,finishFlg,payNo|..." (finishFlg 1 once the sheet is
        // settled). DispId=DetailCheck: how many of the listed lines of sheet receiptNo are paid.
        server.on("CBODR_F_Servlet", r -> {
            if (r.p("DispId").equals("DetailCheck")) {
                PosData.Receipt receipt = data.receipt(r.p("receiptNo"));
                List<String> detailNos = detailNos(r.p("mbReceiptDetailsNos"));
                int paid = 0;
                for (PosData.Line line : receipt.lines) {
                    if (detailNos.contains(String.valueOf(line.detailNo)) && !line.payNo.equals("0")) paid++;
                }
                return String.valueOf(paid);
            }
            List<String> rows = new ArrayList<>();
            for (PosData.Receipt receipt : data.receipts) {
                if (!receipt.storeId.equals(r.p("storeId"))) continue;
                for (PosData.Line line : receipt.lines) {
                    if (line.served || line.cancelled) continue;
                    rows.add(String.join(",", receipt.storeId, receipt.no, receipt.tableNo, String.valueOf(line.detailNo), "",
                            line.itemId, line.itemName, String.valueOf(line.amount), String.valueOf(line.price), "",
                            String.valueOf(line.amount * line.price), "", receipt.paid ? "1" : "0", line.payNo));
                }
            }
            return String.join("|", rows);
        });

        // Marks the line served, so it leaves the serve-check list: "1".
        server.on("CBODR_D_Servlet", r -> {
            PosData.Line line = data.receipt(r.p("tempReceiptNo")).line(r.p("tempReceiptDetailsNo"));
            if (line != null) line.served = true;
            return "1";
        });
    }

    private static List<String> detailNos(String list) {
        return Arrays.asList(list.split(","));
    }
}
