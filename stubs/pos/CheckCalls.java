/*
 * POS stand-in: the order check and the minus order. The store's open order sheets (TR),
 * a sheet's lines as they stand or as their history (MD) with the options they were sent with
 * (POS_E57EX), and the writes on sent lines: cancel (CL), charge stop (CS) and the minus order,
 * which SPODR_R hands over to minus(). A cancel or minus changes the sheet's lines themselves, so
 * the totals and the ordered counts (OrderCalls) follow.
 */
package pos;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CheckCalls {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH時mm分");

    static void register(PosServer server) {
        PosData data = server.data;

        // The store's open sheets "table\topened\treceiptNo\tcourseStart\tcourseName\tguests\t
        // menuPatternNo\tlimitMin\trestMin,...": a course (menu pattern) starts when the sheet opens.
        server.on("SPODR_F_Servlet:TR", r -> {
            List<String> rows = new ArrayList<>();
            for (PosData.Receipt receipt : data.receipts) {
                if (receipt.paid || !receipt.storeId.equals(r.p("storeId"))) continue;
                String[] course = null;
                for (String[] m : data.rows("menupattern")) {
                    if (m[1].equals(receipt.storeId) && m[2].equals(receipt.menuPatternNo)) course = m;
                }
                long rest = Math.max(0, receipt.limitMin - Duration.between(receipt.opened, LocalDateTime.now()).toMinutes());
                rows.add(String.join("\t", receipt.tableNo, STAMP.format(receipt.opened), receipt.no,
                        course == null ? "00000000000000" : STAMP.format(receipt.opened), course == null ? " " : course[3],
                        String.valueOf(receipt.custCnt), course == null ? "0" : course[2],
                        String.valueOf(receipt.limitMin), String.valueOf(rest)));
            }
            return String.join(",", rows);
        });

        // A sheet's lines "itemId\tname\tamount\ttotal\treceiptNo\tdetailNo\tchargeType\tprice\ttime,...|sum":
        // the sheet by its number, else the table's open one. listViewType 1: the lines as they
        // stand (cancelled ones left out); 2: the history, each line as sent and its minus orders
        // and cancel, by time. sum: the sheet's total as it stands.
        server.on("SPODR_F_Servlet:MD", r -> {
            PosData.Receipt receipt = data.receipt(r.p("mbReceiptNo"));
            if (receipt == null || !receipt.storeId.equals(r.p("storeId"))) receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
            if (receipt == null) return "|0";
            List<Map.Entry<LocalDateTime, String>> rows = new ArrayList<>();
            int sum = 0;
            for (PosData.Line line : receipt.lines) {
                if (!line.cancelled) sum += line.amount * line.price;
                if (r.p("listViewType").equals("2")) {
                    rows.add(row(receipt, line, sent(line)));
                    for (PosData.Line minus : line.minus) rows.add(row(receipt, minus, minus.amount));
                } else if (!line.cancelled) {
                    rows.add(row(receipt, line, line.amount));
                }
            }
            rows.sort(Map.Entry.comparingByKey());
            List<String> answer = new ArrayList<>();
            for (Map.Entry<LocalDateTime, String> row : rows) answer.add(row.getValue());
            return String.join(",", answer) + "|" + sum;
        });

        // A line's options as sent "storeId,receiptNo,detailNo,optionId,count,choice|...": one
        // record a chosen choice (its count), one for a text option (the line's amount as sent).
        server.on("POS_E57EX_F_Servlet", r -> {
            PosData.Line line = line(data, r.p("storeId"), r.p("receiptNo"), r.p("receiptDetailNo"));
            if (line == null) return "";
            List<String> answer = new ArrayList<>();
            String head = r.p("storeId") + "," + r.p("receiptNo") + "," + line.detailNo + ",";
            for (String slot : line.options.split("\t")) {
                String[] part = slot.split("\\|", -1);
                if (part.length < 3 || part[0].trim().isEmpty() || part[2].trim().isEmpty()) continue;
                String value = part[2].trim();
                if (value.matches("[^:/]+:\\d+(/[^:/]+:\\d+)*")) {
                    for (String choice : value.split("/")) {
                        String[] c = choice.split(":");
                        answer.add(head + part[0].trim() + "," + c[1] + "," + c[0]);
                    }
                } else {
                    answer.add(head + part[0].trim() + "," + sent(line) + "," + value);
                }
            }
            return String.join("|", answer);
        });

        // Cancels a line: "OK", "" when the sheet has no such line left.
        server.on("SPODR_F_Servlet:CL", r -> {
            PosData.Line line = line(data, r.p("storeId"), r.p("mbReceiptNo"), r.p("mbReceiptDetailNo"));
            if (line == null || line.cancelled) return "";
            PosData.Line cancel = minusEntry(line, -line.amount, "【取消】");
            cancel.cancelled = true;
            line.minus.add(cancel);
            line.cancelled = true;
            return "OK";
        });

        // Stops a line's running time charge: "OK", "" when it has none running.
        server.on("SPODR_F_Servlet:CS", r -> {
            PosData.Line line = line(data, r.p("storeId"), r.p("mbReceiptNo"), r.p("mbReceiptDetailNo"));
            if (line == null || line.cancelled || !line.chargeType.equals("1")) return "";
            line.chargeType = "2";
            return "OK";
        });
    }

    /**
     * SPODR_R's minus order: lowers the line cancelMbReceiptDetailNo of the table's open sheet to
     * changedAmount. "receiptNo|detailNo|moneyChange", "0" when the table has no open sheet, ""
     * when the sheet has no such line or the amount is not lower. A repeat of the same lowering
     * changes nothing more.
     */
    static String minus(PosData data, PosServer.Request r) {
        PosData.Receipt receipt = data.openReceipt(r.p("storeId"), r.p("tableNo"));
        if (receipt == null) return "0";
        PosData.Line line = line(data, receipt.storeId, receipt.no, r.p("cancelMbReceiptDetailNo"));
        int changed = r.p("changedAmount").matches("\\d{1,9}") ? Integer.parseInt(r.p("changedAmount")) : -1;
        if (line == null || line.cancelled || changed < 0 || changed > line.amount) return "";
        int change = changed - line.amount;
        if (change < 0) line.minus.add(minusEntry(line, change, "【ﾏｲﾅｽ】"));
        line.amount = changed;
        return receipt.no + "|" + line.detailNo + "|" + change * line.price;
    }

    /** The line of that number on the store's sheet of that number, or null. */
    private static PosData.Line line(PosData data, String storeId, String receiptNo, String detailNo) {
        PosData.Receipt receipt = data.receipt(receiptNo);
        return receipt == null || !receipt.storeId.equals(storeId) ? null : receipt.line(detailNo);
    }

    /** The amount the line was sent with: now, plus what minus orders took off. */
    private static int sent(PosData.Line line) {
        int amount = line.amount;
        for (PosData.Line minus : line.minus) {
            if (!minus.cancelled) amount -= minus.amount;
        }
        return amount;
    }

    /** An MD row of a line (or a minus entry) with that amount, keyed by its time. */
    private static Map.Entry<LocalDateTime, String> row(PosData.Receipt receipt, PosData.Line line, int amount) {
        return new AbstractMap.SimpleEntry<>(line.ordered, String.join("\t", line.itemId, line.itemName, String.valueOf(amount),
                String.valueOf(amount * line.price), receipt.no, String.valueOf(line.detailNo), line.chargeType,
                String.valueOf(line.price), CLOCK.format(line.ordered)));
    }

    /** A minus order or cancel of the line, now: a line of negative amount, its name marked. */
    private static PosData.Line minusEntry(PosData.Line line, int amount, String mark) {
        PosData.Line entry = new PosData.Line();
        entry.detailNo = line.detailNo;
        entry.itemId = line.itemId;
        entry.itemName = mark + line.itemName;
        entry.amount = amount;
        entry.price = line.price;
        return entry;
    }
}
