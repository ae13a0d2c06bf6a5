/*
 * POS stand-in: store settings, labels and staff: the login, settings and table-input calls.
 */
package pos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class StoreCalls {

    static void register(PosServer server) {
        PosData data = server.data;

        // Staff login "storeName\temployeeId\temployeeName"; employeeId=OPENCHECK only asks
        // whether the store is opened on the POS.
        server.on("SPODR_F_Servlet:P", r -> {
            PosData.Store store = data.store(r.p("storeId"));
            if (store == null) return "";
            boolean open = store.get("open", "1").equals("1");
            if (r.p("employeeId").equals("OPENCHECK")) return open ? "OK" : "NotOpen";
            PosData.Staff staff = staff(data, store.id, r.p("employeeId"), r.p("pass"));
            if (staff == null) return "";
            if (!open) return "NotOpen";
            return store.name + "\t" + staff.id + "\t" + staff.name();
        });

        // Store basic settings: one record, [39] language, [44] guest count required,
        // [88] touch-panel names.
        server.on("POS_M21_F_Servlet", r -> {
            PosData.Store store = data.store(r.p("storeId"));
            if (store == null) return "";
            String[] record = new String[89];
            Arrays.fill(record, "0");
            record[0] = store.id;
            record[1] = store.name;
            record[39] = store.get("lang", "1");
            record[44] = store.get("guestRequired", "0");
            record[88] = store.get("touchNames", "0");
            return String.join(",", record);
        });

        // Screen labels of a language: "languageNo,dispId,itemNo,text|...".
        server.on("POS_M44_F_Servlet", r -> {
            List<String> labels = new ArrayList<>();
            for (String[] row : data.rows("label")) {
                if (row[1].equals(r.p("languageNo")) && row[2].equals(r.p("dispId"))) {
                    labels.add(row[1] + "," + row[2] + "," + row[3] + "," + row[4]);
                }
            }
            return String.join("|", labels);
        });

        // Settings screen's admin check: only an admin of the store passes.
        server.on("POS_M17_F_Servlet", r -> {
            if (!r.p("serchMode").equals("logIn")) return "";
            PosData.Staff staff = staff(data, r.p("storeId"), r.p("EmployeeId"), r.p("pass"));
            return staff != null && staff.admin ? staff.id + "," + staff.name() : "";
        });

        // Table-input screen: "custInfoMode,orderedStaffFlag,minusOrder".
        server.on("SPODR_F_Servlet:CUSTINFO_INPUT2", r -> {
            PosData.Store store = data.store(r.p("storeId"));
            if (store == null) return "";
            return store.get("custInfo", "0") + "," + store.get("orderedStaff", "0") + "," + store.get("minusOrder", "0");
        });

        // Order-taker spinner: "employeeId,name1,name2|...".
        server.on("SPODR_F_Servlet:ALLSTAFF", r -> {
            List<String> rows = new ArrayList<>();
            for (PosData.Staff staff : data.staff(r.p("storeId"))) {
                rows.add(staff.id + "," + staff.name1 + "," + staff.name2);
            }
            return String.join("|", rows);
        });

        // Currency settings that UtilDroidOrder.getCurrencySign asks for:
        // "sign,locate,timeDiffMin,noTaxPriceInput".
        server.on("SPODR_F_Servlet:CURRENCY", r -> {
            PosData.Store store = data.store(r.p("storeId"));
            if (store == null) return "";
            return store.get("currency", "円") + "," + store.get("currencyLocate", "1") + ","
                    + store.get("timeDiff", "0") + "," + store.get("noTaxInput", "0");
        });
    }

    private static PosData.Staff staff(PosData data, String storeId, String id, String password) {
        for (PosData.Staff staff : data.staff(storeId)) {
            if (staff.id.equals(id) && staff.password.equals(password)) return staff;
        }
        return null;
    }
}
