package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A table of the in-memory store (Backend.table(name, idField)): rows are Gson JsonObjects kept in
 * insertion order; insert gives each row a string id "1", "2", ... under the table's id field.
 * Rows are live: change them in place. All methods lock Backend.lock(), as the routes run under it.
 */
public final class Table {
    public final String name, idField;
    private final List<JsonObject> rows = new ArrayList<>();
    private int lastId;

    Table(String name, String idField) {
        this.name = name;
        this.idField = idField;
    }

    /** Adds the row, giving it the next id unless it has one; returns the row. */
    public JsonObject insert(JsonObject row) {
        synchronized (Backend.lock()) {
            if (!row.has(idField)) row.addProperty(idField, String.valueOf(++lastId));
            rows.add(row);
            return row;
        }
    }

    /** The row whose id field equals id, or null. */
    public JsonObject get(String id) {
        return find(idField, id);
    }

    /** The first row whose field (as a string) equals value, or null. */
    public JsonObject find(String field, String value) {
        synchronized (Backend.lock()) {
            for (JsonObject r : rows) if (equal(r, field, value)) return r;
            return null;
        }
    }

    /** The rows that pass, oldest first (a copy of the list; the rows are live). */
    public List<JsonObject> where(Predicate<JsonObject> test) {
        synchronized (Backend.lock()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) if (test.test(r)) out.add(r);
            return out;
        }
    }

    /** The rows whose field (as a string) equals value, oldest first. */
    public List<JsonObject> where(String field, String value) {
        return where(r -> equal(r, field, value));
    }

    public List<JsonObject> all() {
        return where(r -> true);
    }

    public boolean delete(String id) {
        return deleteWhere(r -> equal(r, idField, id)) > 0;
    }

    /** Removes the rows that pass; returns how many. */
    public int deleteWhere(Predicate<JsonObject> test) {
        synchronized (Backend.lock()) {
            int n = 0;
            for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                if (test.test(it.next())) {
                    it.remove();
                    n++;
                }
            }
            return n;
        }
    }

    public int size() {
        synchronized (Backend.lock()) {
            return rows.size();
        }
    }

    /** The field of the row as a string ("" for a missing or null field, the JSON text of an object). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean equal(JsonObject row, String field, String value) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return value == null;
        return value != null && e.isJsonPrimitive() && e.getAsString().equals(value);
    }
}
