/*
 * POS stand-in: staff messages (alarms). Templates come from the seed; registered messages live in
 * memory, due after N minutes or at a clock time, until they are deleted.
 */
package pos;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MessageCalls {

    /** A registered message. */
    static class Message {
        String no, storeId, tableNo, staffName, text;
        LocalDateTime due;
    }

    static void register(PosServer server) {
        PosData data = server.data;
        List<Message> messages = new ArrayList<>();
        int[] lastNo = {0};

        // Message templates of the store: "msgId,text|...".
        server.on("SPODR_F_Servlet:MSG", r -> {
            List<String> rows = new ArrayList<>();
            for (String[] row : data.rows("msg")) {
                if (row[1].equals(r.p("storeId"))) rows.add(row[2] + "," + row[3]);
            }
            return String.join("|", rows);
        });

        // Registers a message (AlarmTimeType 1: after afterTime minutes, blank = now; 2: today at
        // afterHour:afterMin) and answers its AlermNo; type 99 deletes AlermNo.
        server.on("SPMSG_R_Servlet", r -> {
            if (data.store(r.p("storeId")) == null) return "";
            if (r.p("AlarmTimeType").equals("99")) {
                return messages.removeIf(m -> m.no.equals(r.p("AlermNo")) && m.storeId.equals(r.p("storeId"))) ? "1" : "";
            }
            Message m = new Message();
            m.no = String.valueOf(++lastNo[0]);
            m.storeId = r.p("storeId");
            m.tableNo = r.p("tableNo");
            m.staffName = r.p("employeename");
            m.text = r.p("AlarmMessage");
            if (r.p("AlarmTimeType").equals("2")) {
                LocalTime at = LocalTime.of(Integer.parseInt(r.p("afterHour")), Integer.parseInt(r.p("afterMin")));
                m.due = LocalDateTime.now().with(at);
            } else {
                m.due = LocalDateTime.now().plusMinutes(r.p("afterTime").isEmpty() ? 0 : Integer.parseInt(r.p("afterTime")));
            }
            messages.add(m);
            return m.no;
        });

        // Poll: the earliest message due within msgNearTime minutes (already due ones too) that is
        // not oldMessageId: "storeId,AlermNo,text,table,staff", or "".
        server.on("SPODR_F_Servlet:DISPMSG", r -> {
            LocalDateTime near = LocalDateTime.now().plusMinutes(Integer.parseInt(r.p("msgNearTime")));
            return messages.stream()
                    .filter(m -> m.storeId.equals(r.p("storeId")) && !m.due.isAfter(near) && !m.no.equals(r.p("oldMessageId")))
                    .min(Comparator.comparing(m -> m.due))
                    .map(m -> m.storeId + "," + m.no + "," + m.text + "," + m.tableNo + "," + m.staffName)
                    .orElse("");
        });

        // The message screen's list page: the store's messages by due time, each with a delete
        // button calling the app's andjs bridge.
        server.on("TABLE_ORDER_IMAGE_2015_Servlet:ALARM_LIST", r -> {
            String size = r.p("fiveInchi").equals("1") ? "16px" : "22px";
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head>"
                    + "<body style=\"background:#000;color:#fff;font-size:" + size + "\"><table>");
            messages.stream().filter(m -> m.storeId.equals(r.p("storeId")))
                    .sorted(Comparator.comparing(m -> m.due))
                    .forEach(m -> html.append("<tr><td>").append(m.due.format(DateTimeFormatter.ofPattern("HH:mm")))
                            .append("</td><td>テーブル ").append(m.tableNo).append("</td><td>").append(m.staffName)
                            .append("</td><td>").append(m.text)
                            .append("</td><td><button onclick=\"andjs.deleteMessage('").append(m.no)
                            .append("')\">削除 (Delete)</button></td></tr>"));
            return html.append("</table></body></html>").toString();
        });
    }
}
