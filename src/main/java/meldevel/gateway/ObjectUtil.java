/*
 * Turns arbitrary objects into flat "name=value" strings, nested Map and List trees, or indented
 * text, and reads values back out by a dotted path. Reflection reads each class's own non-static
 * fields whose names do not start with "__". That field list is computed once per class into
 * cacheFields and shared by objectToString, objectToMap and getFieldValue. The three-argument
 * valueOfObject feeds the flat string form through the two objectToString overloads, while the
 * two-argument one builds the tree through objectToMap. getPathFieldValue walks that tree, so its
 * lookups depend on the "name.key" and "name[i]" keys those methods produce. normalizeVector and
 * convertKVVector2Map reshape rows held in Vectors, and formatObject with pad prints a value tree
 * line by line.
 */
package meldevel.gateway;

import com.meldevel.util.StringUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ObjectUtil {
    /**
     * Filled lazily the first time a class reaches objectToString(String, Object), objectToMap or
     * getFieldValue, and never cleared; it holds only fields declared by that exact class, not
     * inherited ones, already made accessible.
     */
    private static Map<Class, List<Field>> cacheFields = new HashMap<Class, List<Field>>();

    /**
     * Renders one value as "prefix+name=value". Null gives an empty string with no "name=" part.
     * Boxed primitives print via String.valueOf, booleans as 1/0, collection items are named as
     * array items are, map entries as "prefix+name.key", and any other type recurses into its
     * fields with "prefix+name." as the new prefix.
     */
    public static String valueOfObject(String prefix, String f_name, Object obj) throws Exception {
        // Callers that want "name=" for a null value write it themselves before calling, as
        // objectToString and the map branch below do.
        if(obj==null) return "";
            StringBuilder buf = new StringBuilder();
            Class f_type = obj.getClass();
            if (f_type.equals(String.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(obj);
            }
            else
            if (f_type.equals(Integer.class) || f_type.equals(int.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (f_type.equals(Boolean.class) || f_type.equals(boolean.class)) {
                buf.append(prefix).append(f_name).append("=");
                boolean b = (Boolean) obj;
                buf.append(b ? "1" : "0");
            }
            else
            if (f_type.equals(Long.class) || f_type.equals(long.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (f_type.equals(Float.class) || f_type.equals(float.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (f_type.equals(Double.class) || f_type.equals(double.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (f_type.equals(Character.class) || f_type.equals(char.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (f_type.equals(Byte.class) || f_type.equals(byte.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (f_type.equals(Short.class) || f_type.equals(short.class)) {
                buf.append(prefix).append(f_name).append("=");
                buf.append(String.valueOf(obj));
            }
            else
            if (obj instanceof Calendar||obj instanceof Date) {
                // A new formatter is made per call.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // The pattern is day/month/year with a 24-hour clock, formatted in the JVM's
                // default time zone.
                buf.append(prefix).append(f_name).append("=");
                if (obj instanceof Calendar) {
                    Calendar cal = (Calendar)obj;
                    buf.append(df.format(cal.getTime()));
                } else {
                    Date date = (Date)obj;
                    buf.append(df.format(date));
                }
            }
            else
            if (obj instanceof Collection) {
                // toArray selects the Object[] overload, so the first item is named prefix+f_name
                // and later ones get [i]; e.g. prefix "a.", name "tags" and items x, y give
                // "a.tags=x,a.tags[1]=y".
                return objectToString(prefix + f_name, ((Collection)obj).toArray());
            }
            else
            if (obj instanceof Map) {
                // Entries are comma-joined in the map's own iteration order, and each value
                // restarts with an empty prefix because the key already carries the full path;
                // e.g. prefix "a.", name "m" and entries x=1, y=null give "a.m.x=1,a.m.y=".
                for (Object e : ((Map)obj).entrySet()) {
                    Map.Entry entry = (Map.Entry)e;
                    String strKey = prefix + f_name + "." + entry.getKey();
                    if (buf.length() > 0) buf.append(",");
                    buf.append(entry.getValue() == null ? strKey + "=" : valueOfObject("", strKey, entry.getValue()));
                }
            }
            else{
                // Any other object is expanded field by field with the dotted name as the prefix,
                // e.g. name "user" holding an object whose id is 7 gives "user.id=7".
                return objectToString(prefix + f_name + ".", obj);
            }
        return buf.toString();
    }

    /**
     * Joins the items with commas, naming item 0 plainly and later items name[i]; a null item
     * still yields "name[i]=", and an empty array yields "". e.g. name "v" and {"a", null} give
     * "v=a,v[1]=".
     */
    public static String objectToString(String name, Object[] obj) throws Exception {
        StringBuilder buf = new StringBuilder();
        int iLen = obj.length;
        for(int i = 0;i<iLen;i++) {
            Object array_item = obj[i];
            String strIndex = "";
            if(i>0) strIndex="["+i+"]";
            if(array_item==null) buf.append(name).append(strIndex).append("=");
            else buf.append(valueOfObject("",name+strIndex, array_item));
            buf.append(",");
        }
        if(buf.length()>0) buf.deleteCharAt(buf.length()-1);
        return buf.toString();
    }

    /**
     * Writes every cached field of data as prefix+fieldName=value, comma-joined in
     * getDeclaredFields order; primitive fields arrive boxed, so a boolean field prints 1 or 0.
     * e.g. fields id=5, tags={"x","y"}, on=true with prefix "" give "id=5,tags=x,tags[1]=y,on=1".
     */
    public static String objectToString(String prefix, Object data) throws Exception {
        if(data==null) return "";
        Class cls = data.getClass();
        // The same field scan is repeated in objectToMap and getFieldValue and all three share one
        // cache entry per class, so a change to which fields count must be made in all three
        // places.
        if(!cacheFields.containsKey(cls)){
            Field[] fields = cls.getDeclaredFields();
            List<Field> lFields = new ArrayList<Field>();
            for(int i = 0; i < fields.length; i ++) {
                Field f = fields[i];
                // Static fields and fields whose names start with "__" are kept out of the cached
                // list.
                if(Modifier.isStatic(f.getModifiers())) fields[i]=null;
                else if(f.getName().startsWith("__"))fields[i]=null;
                else{
                    if(!f.isAccessible()) f.setAccessible(true);//allow reading private fields
                    lFields.add(f);
                }

            }
            cacheFields.put(cls, lFields);
        }

        List<Field> lFields = cacheFields.get(cls);
        StringBuilder buf = new StringBuilder();
        for (Field f : lFields) {
            Object fieldValue = f.get(data);
            // A null field keeps its name with an empty value.
            if (fieldValue == null) buf.append(prefix).append(f.getName()).append("=");
            else{
                Class f_type = f.getType();
                // Array items are named like the Object[] overload does, but each keeps the outer
                // prefix, e.g. prefix "p." and field arr gives "p.arr=..,p.arr[1]=..".
                if (!f_type.isArray()){
                    buf.append(valueOfObject(prefix, f.getName(), fieldValue));
                }
                else {
                    int iLen = Array.getLength(fieldValue);
                    for(int i = 0;i<iLen;i++) {
                        Object array_item = Array.get(fieldValue,i);
                        String strIndex = "";
                        if(i>0) strIndex="["+i+"]";
                        if(array_item==null) buf.append(prefix).append(f.getName()).append(strIndex).append("=");
                        else buf.append(valueOfObject(prefix, f.getName()+strIndex, array_item));
                        buf.append(",");
                    }

                    // Removes the comma after the last element, since the field separator is added
                    // below. For an empty array this instead removes the previous field's comma.
                    if(buf.length()>0) buf.deleteCharAt(buf.length()-1);
                }
            }
            // Field separator; the last one is trimmed after the loop, so a class with no cached
            // fields gives "".
            buf.append(",");
        }
        if(buf.length()>0) buf.deleteCharAt(buf.length()-1);
        return buf.toString();
    }

    /**
     * Builds a tree from plain values, Maps, Lists and strings. Primitives and StackTraceElement
     * pass through, Calendar and Date become text, and other objects go to objectToMap. Null
     * becomes "" here, not null.
     */
    public static Object valueOfObject(String name, Object obj) throws Exception {
        if(obj==null) return "";
        Class f_type = obj.getClass();
            if (f_type.equals(String.class)) {
                return obj;
            }
            else
            if (f_type.equals(Integer.class) || f_type.equals(int.class)) {
                return obj;
            }
            else
            if (f_type.equals(Boolean.class) || f_type.equals(boolean.class)) {
                return obj;
            }
            else
            if (f_type.equals(Long.class) || f_type.equals(long.class)) {
                return obj;
            }
            else
            if (f_type.equals(Float.class) || f_type.equals(float.class)) {
                return obj;
            }
            else
            if (f_type.equals(Double.class) || f_type.equals(double.class)) {
                return obj;
            }
            else
            if (f_type.equals(Character.class) || f_type.equals(char.class)) {
                return obj;
            }
            else
            if (f_type.equals(Byte.class) || f_type.equals(byte.class)) {
                return obj;
            }
            else
            if (f_type.equals(Short.class) || f_type.equals(short.class)) {
                return obj;
            }
            else
                if (f_type.equals(StackTraceElement.class)) {
                    return obj;
                }
            else
            if (obj instanceof Calendar||obj instanceof Date) {
                // A Calendar is reduced to its Date and formatted with the same day/month/year
                // 24-hour pattern as the string form.
                Date date = obj instanceof Calendar ? ((Calendar)obj).getTime() : (Date)obj;
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                return df.format(date);
            }
            else
            if (obj instanceof Map) {
                // Each key becomes name+"."+key, while the value is converted under the bare key;
                // e.g. name "m" and entry k=obj give key "m.k" holding objectToMap("k", obj),
                // whose own keys start with "k.". getPathFieldValue depends on this split.
                Map<Object, Object> map = (Map) obj;
                Map mapReturn = new LinkedHashMap();
                for(Map.Entry e: map.entrySet()){
                    mapReturn.put(name+"." + e.getKey(), valueOfObject(String.valueOf(e.getKey()), e.getValue()));
                }
                return mapReturn;
            }
            else
            if (obj instanceof Collection) {
                // Items become an ArrayList in iteration order, each converted under name[i] with
                // a zero-based index, so an object in item 2 of "list" gets keys starting
                // "list[2]."; null items become "".
                Collection<Object> items = (Collection) obj;
                Collection col = new ArrayList();
                int i = 0;
                for(Object e: items){
                    col.add(valueOfObject(name + "["+i+"]", e));
                    i++;
                }
                return col;
            }
            else
            if (obj.getClass().isArray()) {
                // Primitive arrays work too, since Array.get boxes each element; items convert the
                // same way as collection items.
                Collection col = new ArrayList();
                int iLen = Array.getLength(obj);
                for(int i = 0;i<iLen;i++) {
                    Object array_item = Array.get(obj,i);
                    col.add(valueOfObject(name+"["+i+"]", array_item));
                }
                return col;
            }
            else{
                // Anything else becomes a field map keyed under name.
                return objectToMap(name, obj);
            }
    }
    /**
     * Maps each cached field to its converted value. With more than one field the key is
     * name.field; with exactly one the key is name alone, e.g. name "p" with fields x, y gives
     * keys "p.x" and "p.y", but a class whose only field is x gives key "p". A null field maps to
     * null here, not "", and null data returns null.
     */
    public static Map objectToMap(String name, Object data) throws Exception {
        if(data==null) return null;
        Class cls = data.getClass();
        if(!cacheFields.containsKey(cls)){
            Field[] fields = cls.getDeclaredFields();
            List<Field> lFields = new ArrayList<Field>();
            for(int i = 0; i < fields.length; i ++) {
                Field f = fields[i];
                if(Modifier.isStatic(f.getModifiers())) fields[i]=null;
                else if(f.getName().startsWith("__"))fields[i]=null;
                else{
                    if(!f.isAccessible()) f.setAccessible(true);//allow reading private fields
                    lFields.add(f);
                }

            }
            cacheFields.put(cls, lFields);
        }

        List<Field> lFields = cacheFields.get(cls);
        Map mapReturn = new LinkedHashMap();//keeps the fields in declaration order
        for(Field f: lFields){
            String rName = name;
            if(lFields.size()>1) rName = name + "." + f.getName();
            Object fieldValue = f.get(data);
            if (fieldValue == null) mapReturn.put(rName, null);
            else mapReturn.put(rName, valueOfObject(rName, fieldValue));
        }
        return mapReturn;
    }

    /**
     * Returns the number between the first "[" and the first "]" of a path segment, or -1 when
     * either bracket is missing, e.g. "items[2]" gives 2; "[]" or non-digits make parseInt throw
     * NumberFormatException.
     */
    private static int getIndex(String str) throws Exception{
        int s = str.indexOf("[");
        int e = str.indexOf("]");
        int index = -1;
        if(s>=0&&e>=0){
            index = Integer.parseInt(str.substring(s+1,e));
        }
        return index;
    }

    /**
     * Strips the index from a segment, e.g. "items[2]" gives "items"; a segment without "[" is
     * returned whole.
     */
    private static String getFieldName(String str) throws Exception{
        int s = str.indexOf("[");
        if(s>=0) return str.substring(0,s);
        return str;
    }

    /**
     * Follows a dotted path such as "order.items[1].id" one segment at a time, where each segment
     * names a field or key and may carry one [index]. A null or empty path returns the whole value
     * converted by valueOfObject. A null at any step returns null, a missing map key gives null,
     * and a missing field on an object throws from getFieldValue.
     */
    public static Object getPathFieldValue(String path, Object data) throws Exception {
        if(data==null) return null;
        if(path==null||path.equals("")) return valueOfObject(path, data);
        String[] paths = StringUtil.toStringArray(path, ".");
        Object currentObject = data;
        // The name that currentObject was converted under, which starts the keys of a converted
        // map; null while currentObject is still the caller's own value.
        String strName = null;
        for(int i = 0; i < paths.length; i ++) {
            if(currentObject==null) return null;
            String strField = getFieldName(paths[i]);
            // A map passed in by the caller is read with its own keys and returns the caller's raw
            // value, so strName stays null after that step.
            boolean bOwn = strName==null&&currentObject instanceof Map;
            // A converted map keys its entries with the full dotted name, so the segment is
            // prefixed to match; e.g. strName "order" and segment "items" look up "order.items".
            if(strName!=null&&currentObject instanceof Map) strField = strName + "." + strField;
            // For a plain object this returns the field converted under its own name, so later
            // values are maps and lists whose keys begin with that name.
            currentObject = getFieldValue(strField, currentObject);
            strName = bOwn?null:strField;
            if(currentObject instanceof Map){
                int index = getIndex(paths[i]);
                if(index>=0){
                    // A converted map keys its entries "name.key" and converts each value under
                    // the bare key.
                    currentObject = ((Map) currentObject).get(strName + "." + index);
                    strName = String.valueOf(index);
                }
            }
            else
            if(currentObject!=null&&(currentObject instanceof Collection||currentObject.getClass().isArray())){
                int index = getIndex(paths[i]);
                if(index>=0){
                    if(currentObject instanceof Collection){
                        currentObject = ((Collection)currentObject).toArray();
                    }
                    // Array.get throws when the index is past the end; the item was converted
                    // under strName[index], so its keys carry that prefix, e.g.
                    // "order.items[1].id".
                    currentObject = Array.get(currentObject, index);
                    if(strName!=null) strName = strName + "[" + index + "]";
                }
            }
        }
        return currentObject;
    }

    /**
     * A Map is looked up with f_name as the key and gives null when it is absent; an object's
     * cached fields are searched by exact name, and the value comes back converted by
     * valueOfObject under that name. A null field returns null rather than "", and a name outside
     * the cached fields, inherited or static ones included, throws.
     */
    public static Object getFieldValue(String f_name, Object data) throws Exception {
        if(data==null) return null;
        if(data instanceof Map) return ((Map)data).get(f_name);
        Class cls = data.getClass();
        if(!cacheFields.containsKey(cls)){
            Field[] fields = cls.getDeclaredFields();
            List<Field> lFields = new ArrayList<Field>();
            for(int i = 0; i < fields.length; i ++) {
                Field f = fields[i];
                if(Modifier.isStatic(f.getModifiers())) fields[i]=null;
                else if(f.getName().startsWith("__"))fields[i]=null;
                else{
                    if(!f.isAccessible()) f.setAccessible(true);//allow reading private fields
                    lFields.add(f);
                }

            }
            cacheFields.put(cls, lFields);
        }

        List<Field> lFields = cacheFields.get(cls);
        for(Field f: lFields){
            if(f.getName().equals(f_name)){
                Object fieldValue = f.get(data);
                if (fieldValue == null) return null;
                else return valueOfObject(f.getName(), fieldValue);
            }
        }
        throw new Exception("Field " + f_name + " not found");
    }

    /**
     * Repeats item ilevel times, e.g. pad("  ", 3) gives six spaces; a level of zero or less gives
     * "".
     */
    public static String pad(String item, int ilevel) {
        if(ilevel<=0) return "";
        StringBuffer buf = new StringBuffer();
        int i = ilevel;
        while(i-- > 0) {
            buf.append(item);
        }
        return buf.toString();
    }

    /**
     * Reshapes rows held in Vectors, deciding from the first row only: two-column rows become a
     * key-to-value map, rows wider than two come back unchanged, and one-column rows are flattened
     * to their values. e.g. [[a],[b]] becomes [a,b], [[a]] becomes just a, and [[k1,v1],[k2,v2]]
     * becomes {k1=v1,k2=v2}. An empty vector, or one whose first element is not a Vector, comes
     * back as is.
     */
    public static Object normalizeVector(Vector vt) {
        if (vt.size() <= 0) return vt;
        Object obj = vt.get(0);
        if (!(obj instanceof Vector)) return vt;
        else {
            if (((Vector) obj).size() > 1) {
                if (((Vector) obj).size() == 2) return convertKVVector2Map(vt);
                else return vt;
            } else {
                // This overwrites vt itself, so the caller's vector holds the flattened values
                // afterwards; every row is cast to Vector and its element 0 read, so an empty or
                // non-Vector row throws.
                for (int i = 0; i < vt.size(); i++) {
                    Vector vtRow = (Vector) vt.get(i);
                    vt.set(i, vtRow.get(0));
                }
                // A single row collapses to its bare value instead of a one-element vector.
                if (vt.size() == 1) return vt.get(0);
                return vt;
            }
        }
    }

    /**
     * Element 0 of each row is the key and element 1 the value, in row order; a repeated key keeps
     * its first position but takes the later value.
     */
    public static Map convertKVVector2Map(Collection vt) {
        Map mapReturn = new LinkedHashMap();
        for (Object o : vt) {
            Vector row = (Vector) o;
            mapReturn.put(row.get(0), row.get(1));
        }
        return mapReturn;
    }

    /**
     * Each line is pad(ident, level), then name, then separator and value; map entries and list
     * items follow, each after eor, one level deeper, and a map or list header carries only the
     * name. e.g. name "cfg", map {a=1, b=true}, ident "  ", level 0, separator "=" and eor "\n"
     * give "cfg\n  a=1\n  b=1".
     */
    public static String formatObject(Object name, Object obj, String ident, int level, String separator, String eor) {
        StringBuffer buf = new StringBuffer();
        buf.append(pad(ident, level));
        buf.append(name);
        // A null value still prints the name and separator with nothing after them.
        if (obj == null) {
            buf.append(separator);
        }
        else {
            Class f_type = obj.getClass();
            if (f_type.equals(String.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Integer.class) || f_type.equals(int.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Boolean.class) || f_type.equals(boolean.class)) {
                boolean b = (Boolean) obj;
                buf.append(separator);
                buf.append(b ? "1" : "0");
            }
            else
            if (f_type.equals(Long.class) || f_type.equals(long.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Float.class) || f_type.equals(float.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Double.class) || f_type.equals(double.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Character.class) || f_type.equals(char.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Byte.class) || f_type.equals(byte.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (f_type.equals(Short.class) || f_type.equals(short.class)) {
                buf.append(separator);
                buf.append(obj);
            }
            else
            if (obj instanceof Calendar) {
                Calendar cal = (Calendar) obj;
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                buf.append(separator);
                buf.append(df.format(cal.getTime()));
            }
            else
            if (obj instanceof Map) {
                Map map = (Map) obj;
                for (Object e : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    buf.append(eor);
                    buf.append(formatObject(entry.getKey(), entry.getValue(), ident, level + 1, separator, eor));
                }
            }
            else
            if (f_type.isArray() || obj instanceof Collection) {
                // List items are numbered from 1, unlike the zero-based indexes of the other
                // methods, e.g. name "v" gives "v[1]", "v[2]".
                if (obj instanceof Collection) obj = ((Collection) obj).toArray();
                int iLen = Array.getLength(obj);
                for (int i = 0; i < iLen; i++) {
                    buf.append(eor);
                    Object item = Array.get(obj, i);
                    // Stack frames print as their toString one level deeper, with no name or
                    // separator.
                    if (item instanceof StackTraceElement) {
                        StackTraceElement s = (StackTraceElement) item;
                        buf.append(formatObject("", s.toString(), ident, level + 1, "", eor));
                    }
                    else buf.append(formatObject(name + "[" + (i + 1) + "]", item, ident, level + 1, separator, eor));
                }
            }
            else{
                buf.append(separator);
                buf.append(obj.toString());
            }
        }
        return buf.toString();
    }
}
