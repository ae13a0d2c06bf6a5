/*
 * The POS stand-in's data: the seed file (stores with their settings, staff, labels and the other
 * masters, one record a line, "kind|field|field...") and the state the app's calls build in memory.
 */
package pos;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PosData {

    public static class Store {
        public final String id;
        public final String name;
        private final Map<String, String> settings = new LinkedHashMap<>();

        Store(String[] row) {
            id = row[1];
            name = row[2];
            for (String setting : row[3].trim().split("\\s+")) {
                int eq = setting.indexOf('=');
                if (eq > 0) settings.put(setting.substring(0, eq), setting.substring(eq + 1));
            }
        }

        /** A store setting from the seed, or the given default. */
        public String get(String key, String fallback) {
            return settings.getOrDefault(key, fallback);
        }
    }

    public static class Staff {
        public final String storeId, id, password, name1, name2;
        public final boolean admin;

        Staff(String[] row) {
            storeId = row[1];
            id = row[2];
            password = row[3];
            name1 = row[4];
            name2 = row[5];
            admin = row.length > 6 && row[6].equals("1");
        }

        public String name() {
            return name1 + name2;
        }
    }

    /** A table's order sheet; open until it is paid. */
    public static class Receipt {
        public final String no, storeId;
        public String tableNo;
        public int custCnt;
        public String trainingMode = "0";
        public String menuPatternNo = "0";
        public int limitMin;
        public final Map<String, String> properties = new LinkedHashMap<>();
        public final List<String> checkedIn = new ArrayList<>();
        public final List<Line> lines = new ArrayList<>();
        public final LocalDateTime opened = LocalDateTime.now();
        public boolean paid;
        /** Customer info stored by TableTabSetUp: until then S answers mstInputCustInfo (custInfo stores). */
        public boolean custInfo;

        Receipt(String no, String storeId, String tableNo) {
            this.no = no;
            this.storeId = storeId;
            this.tableNo = tableNo;
        }

        /** The line of that detail number, or null. */
        public Line line(String detailNo) {
            for (Line line : lines) {
                if (String.valueOf(line.detailNo).equals(detailNo)) return line;
            }
            return null;
        }
    }

    /** One ordered line of a receipt. */
    public static class Line {
        public int detailNo;
        public String itemId, itemName;
        public int amount, price;
        /**
         * The line's options as SPODR_R sent them: three tab-separated slots " id|  name| value"
         * (value "choice:count" or "choice:count/choice:count" for a choice list, the text for a
         * text option), " | | " for an empty slot.
         */
        public String options = "";
        /** "1" a running time charge (HT item), "2" a stopped one, "0" a plain line. */
        public String chargeType = "0";
        /** fast: sent as urgent (FST); lightTax: at the reduced tax rate. */
        public boolean fast, lightTax;
        public boolean cancelled, served;
        public String payNo = "0";
        /** Minus orders and the cancel (cancelled) of this line since it was sent, as lines of negative amount: MD's history. */
        public final List<Line> minus = new ArrayList<>();
        public final LocalDateTime ordered = LocalDateTime.now();
    }

    private final List<String[]> seed = new ArrayList<>();
    public final List<Receipt> receipts = new ArrayList<>();
    private int lastReceiptNo;

    PosData(Path seedFile) throws IOException {
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) seed.add(line.split("\\|", -1));
        }
    }

    /** The seed records of one kind, each with the kind as field 0. */
    public List<String[]> rows(String kind) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : seed) {
            if (row[0].equals(kind)) rows.add(row);
        }
        return rows;
    }

    /** The seed record of a kind whose field 1 is the given key, or null. */
    public String[] row(String kind, String key) {
        for (String[] row : rows(kind)) {
            if (row[1].equals(key)) return row;
        }
        return null;
    }

    public Store store(String id) {
        String[] row = row("store", id);
        return row == null ? null : new Store(row);
    }

    public List<Staff> staff(String storeId) {
        List<Staff> staff = new ArrayList<>();
        for (String[] row : rows("staff")) {
            if (row[1].equals(storeId)) staff.add(new Staff(row));
        }
        return staff;
    }

    /** The table's open order sheet, or null. */
    public Receipt openReceipt(String storeId, String tableNo) {
        for (Receipt receipt : receipts) {
            if (!receipt.paid && receipt.storeId.equals(storeId) && receipt.tableNo.equals(tableNo)) return receipt;
        }
        return null;
    }

    /** The table's open order sheet, opened when there is none. */
    public Receipt openOrCreate(String storeId, String tableNo) {
        Receipt receipt = openReceipt(storeId, tableNo);
        if (receipt == null) {
            receipt = new Receipt(String.format("R%05d", ++lastReceiptNo), storeId, tableNo);
            receipts.add(receipt);
        }
        return receipt;
    }

    public Receipt receipt(String no) {
        for (Receipt receipt : receipts) {
            if (receipt.no.equals(no)) return receipt;
        }
        return null;
    }
}
