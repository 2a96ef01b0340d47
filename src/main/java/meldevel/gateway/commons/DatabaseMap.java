/*
 * Keeps a string key-value cache in memory and mirrors each change to a database table through a
 * background queue. put and remove change the in-memory map at once and queue an INSERT, UPDATE or
 * DELETE, which the handler built in initEvent runs and commits in queue order. sync reloads the
 * last day's rows, either on the caller's thread or as a queued event, and keepPending lets keys
 * with writes still queued keep their in-memory values. get reads memory only and never touches
 * the table.
 */
package meldevel.gateway.commons;

import com.lmax.disruptor.EventFactory;
import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.TimeoutException;
import com.meldevel.database.Database;
import com.meldevel.thread.ThreadManager;
import com.meldevel.util.AppException;
import com.meldevel.util.DisruptorWrapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseMap {
     enum ACTION { ADD, DELETE, UPDATE, SYNC }    
      /**
       * Ring buffer slot. Slots are made once by EVENT_FACTORY and reused, so addEvent sets all
       * four fields on every use, nulls included, to overwrite the previous event.
       */
      static final class SQLEvent {
         public final static EventFactory<SQLEvent> EVENT_FACTORY = new EventFactory<SQLEvent>(){

            @Override
            public SQLEvent newInstance() {
               return new SQLEvent();
            }
          };
          
          private ACTION action;
          private String sql;
          private String param1;
          private String param2;

          public ACTION getAction() {
               return action;
          }

          public void setAction(ACTION action) {
               this.action = action;
          }

          public String getSQL() {
               return sql;
          }

          public void setSQL(String sql) {
               this.sql = sql;
          }
          
          public String getParam1() {
               return param1;
          }

          public void setParam1(String param1) {
               this.param1 = param1;
          }
          
          public String getParam2() {
               return param2;
          }

          public void setParam2(String param2) {
               this.param2 = param2;
          }

          /**
           * The key that the write is about: UPDATE binds the value first and the key second.
           */
          public String getKey() {
               return action == ACTION.UPDATE ? param2 : param1;
          }
     }
     
     /**
      * The map that get reads. A sync swaps in a new map rather than clearing this one, so readers
      * see either the old or the new contents.
      */
     private Map<String, String> mpItem = new ConcurrentHashMap<String, String>(); 
     // Keys whose writes are still queued, each with the sequence of its last queued write.
     private Map<String, Long> mpPending = new ConcurrentHashMap<String, Long>();
     private String strSQLSelect;
     private String strSQLPutInsert;
     private String strSQLPutUpdate;
     private String strSQLRemove;
     /**
      * Either a Connection shared by all statements and never closed here, or a ThreadManager that
      * lends a connection for each handler call or waiting sync, which is closed afterwards.
      */
     private Object cn;
     
     private DisruptorWrapper disruptor;
     
     public static void main(String[] args) throws AppException, Exception {
         Connection cn = Database.getConnection(System.getProperty("DBUrl", "jdbc:oracle:thin:@203.0.113.10:1521:DEV"), "DEV", "<password>");
         
         DatabaseMap mpRefund = new DatabaseMap(cn, "GW_DIAMETER_REFUND", "K", "V", "T");
         mpRefund.sync(true);

         long t = System.currentTimeMillis();
         for(int i=0; i<10000; i++){
             mpRefund.put("TestKey"+i, "123");
         }
         System.out.println(System.currentTimeMillis()-t);
         mpRefund.put("TestKey2", "123");
         System.out.println(mpRefund.get("TestKey"));
         mpRefund.remove("TestKey");
         System.out.println(mpRefund.get("TestKey"));
         System.out.println(System.currentTimeMillis()-t);
          
         try{
             mpRefund.close(30000);
         }
         catch(TimeoutException ex){
             mpRefund.close();
             ex.printStackTrace();
         }
         
         System.out.println(System.currentTimeMillis()-t);
     }
     
     public void close(){
         if (disruptor!=null) {
            disruptor.stop();
            disruptor = null;
         }
     }
     
     /**
      * Passes the wait limit to the wrapper's stop, which can throw, as main shows. The field is
      * cleared only if stop returns.
      */
     public void close(long wait) throws Exception{
         if (disruptor!=null) {
            disruptor.stop(wait);
            disruptor = null;
         }         
     }
     /**
      * @param cn
      * @param strTable: Table name
      * "$strKeyField, $strValueField are attributes of key-value"
      * strTimeField: use for store query result to local in 1 day
      * Flow: 
      * - Sync None
      * - Put/Remove new item
      * - Check map to filter execute Query
      * - Send Query to connection
      */
     public DatabaseMap(Connection cn, String strTable, String strKeyField, String strValueField, String strTimeField) {
		     this.cn = cn;
		     buildSQL(strTable, strKeyField, strValueField, strTimeField);
		     initEvent();
     }
     
     public DatabaseMap(ThreadManager tm, String strTable, String strKeyField, String strValueField, String strTimeField) {
          cn = tm;
          buildSQL(strTable, strKeyField, strValueField, strTimeField);
          initEvent();
     }     
     
     private void initEvent(){
         // 1<<15 gives 32768 slots. When all of them hold unprocessed events, ringBuffer.next() in
         // addEvent waits, so put and remove block until the handler catches up.
         disruptor = new DisruptorWrapper(1<<15, SQLEvent.EVENT_FACTORY, new EventHandler<SQLEvent>(){
                 @Override
                 public void onEvent(SQLEvent event, long seq, boolean eob) throws Exception {
                     Connection con = getConnection();
                     try{
                         switch(event.getAction()) {
                             case SYNC:{
                                  // Loads into a fresh map and swaps it in after the merge, so get
                                  // never sees a half-loaded table.
                                  Map<String, String> mpTempItem = new ConcurrentHashMap<String, String>();

                                  Vector<Vector> vt = Database.executeQuery(con, strSQLSelect);
                                  for (Vector vtRow : vt) {
                                      mpTempItem.put((String) vtRow.get(0), (String) vtRow.get(1));
                                   }
                                  keepPending(mpTempItem);
                                  mpItem = mpTempItem;
                                  break;
                              }
                                  
                              case ADD:
                              case UPDATE:
                              case DELETE:{
                              	PreparedStatement stmt =  con.prepareStatement(event.sql); 
                              	try{
                                      stmt.setString(1, event.param1);
                                      // ADD and UPDATE bind two values. DELETE binds only the key
                                      // at ?1, and its param2 is null anyway.
                                      if ( event.getAction()!= ACTION.DELETE ) {
                                          stmt.setString(2, event.param2);
                                          
                                      }
                                      stmt.execute();
                                      con.commit();
                              	}
                              	finally{
                              	    Database.closeObject(stmt);
                              	    // Clears the pending mark even if the statement failed, but
                              	    // only when the stored sequence is still this event's.
                              	    // Example: put A queues seq 5 and a second put A queues seq 6;
                              	    // when 5 finishes, remove(A,5) finds 6 and leaves A pending
                              	    // until 6 runs.
                              	    mpPending.remove(event.getKey(), seq);
                              	}
                              	break;
                              }  
                         }
                    } finally {
                        // Only a connection borrowed from the ThreadManager is closed; the shared
                        // Connection stays open for the next event.
                        if ( ! ( cn instanceof Connection )) {
                             Database.closeObject(con);
                        }                        
                    }
                }
           });   
         
         disruptor.start();
     }
     
     private void addEvent(ACTION act, String sql, String param1, String param2){
         RingBuffer<SQLEvent> ringBuffer = disruptor.getDisruptor().getRingBuffer();
   	     long seq = ringBuffer.next();
         SQLEvent valueEvent = ringBuffer.get(seq);
         valueEvent.setAction(act);
         valueEvent.setSQL(sql);
         valueEvent.setParam1(param1);
         valueEvent.setParam2(param2);
         // The mark is set before publish. If it were set after, the handler could run the write
         // and try to clear the mark first, leaving the key marked with no write queued, and every
         // later sync would keep its memory value. SYNC carries no key.
         if (act != ACTION.SYNC) mpPending.put(valueEvent.getKey(), seq);
         ringBuffer.publish(seq);
     }
     
     /**
      * Table and column names are pasted in; only values are bound. The SELECT keeps rows whose
      * time column is within a day of the database clock (sysdate-1), and INSERT and UPDATE set
      * that column to sysdate, so a key not written for a day drops out of the next sync.
      */
     protected void buildSQL(String strTable, String strKeyField, String strValueField, String strTimeField){
         StringBuffer buf = new StringBuffer();
         buf.append(" SELECT ").append(strKeyField).append(",").append(strValueField);
         buf.append(" FROM ").append(strTable);
         buf.append(" WHERE ").append(strTimeField).append(">= sysdate-1");
         
         this.strSQLSelect = buf.toString();

         buf = new StringBuffer();
         buf.append(" INSERT INTO ").append(strTable);
         buf.append(" (").append(strKeyField).append(",").append(strValueField).append(",").append(strTimeField).append(") ");
         buf.append(" VALUES (?,?,sysdate)");
         
         this.strSQLPutInsert = buf.toString();

         buf = new StringBuffer();
         buf.append(" UPDATE ").append(strTable);
         buf.append(" SET ");
         // The value is ?1 and the key is ?2, which is why put passes value before key and getKey
         // reads param2 for UPDATE.
         buf.append(strValueField).append("=?,");
         buf.append(strTimeField).append("=sysdate");
         buf.append(" WHERE ").append(strKeyField).append("=?");         

         this.strSQLPutUpdate = buf.toString();
         
         buf = new StringBuffer();
         buf.append(" DELETE ").append(strTable);
         buf.append(" WHERE ").append(strKeyField).append("=?");         
         this.strSQLRemove = buf.toString();         
     }
     public Connection getConnection() throws Exception {
          if ( cn instanceof Connection ) {
               return (Connection) cn;
          } else {
               return ((ThreadManager) cn).getConnection();
          }
     }
         
     /**
      * synchronized so that the ADD-or-UPDATE choice, the queued event and the map write happen
      * together; otherwise two puts of a new key could both queue an INSERT. Example: put("A","1")
      * on a missing key queues INSERT (A,1), then put("A","2") queues UPDATE with ?1=2 and ?2=A.
      */
     public synchronized void put(String key, String value) throws Exception {
          if ( !mpItem.containsKey(key)) {
               addEvent(ACTION.ADD, strSQLPutInsert, key, value);
          } else {
               addEvent(ACTION.UPDATE, strSQLPutUpdate, value, key);               
          }
          
          mpItem.put(key, value);          
     }

  
     /**
      * Memory only: a key not loaded by a sync or written through this object returns null even if
      * the table holds it.
      */
     public String get(String key) throws Exception {
          return mpItem.get(key);
     }

     /**
      * A key missing from memory queues no DELETE, so a table row that no sync has loaded stays in
      * the table. Returns the removed value or null.
      */
     public synchronized String remove(String key) throws Exception {
          if (mpItem.containsKey(key)) {
            addEvent(ACTION.DELETE, strSQLRemove, key, null);
          }
          
          return mpItem.remove(key);
     }
     
     /*
      * If full refresh, exec query wait for small table
      */
     public void sync(boolean wait) throws Exception {     
          // With wait true, the SELECT runs now on the caller's thread. Otherwise a SYNC event is
          // queued and runs after every write queued before it.
          if ( wait ) {
               Connection con = getConnection();
               try {
                  Map<String, String> mpTempItem = new ConcurrentHashMap<String, String>();
             
                  Vector<Vector> vt = Database.executeQuery(con, strSQLSelect);
                  for (Vector vtRow : vt) {
                      mpTempItem.put((String) vtRow.get(0), (String) vtRow.get(1));
                   }
                  keepPending(mpTempItem);
                  mpItem = mpTempItem;
               } finally {
                 if ( ! ( cn instanceof Connection )) {
                    Database.closeObject(con);
                 }
               }
               
          } else {
               addEvent(ACTION.SYNC, strSQLSelect, null, null);
          }
     }

     /**
      * Loaded rows lack the writes that are still queued, so their keys keep the in-memory state.
      */
     private void keepPending(Map<String, String> mpTempItem) {
          // Example: if A was put with "2" and its UPDATE is still queued while the table holds
          // "1", the loaded map gets "2". If A was removed and its DELETE is queued, A is dropped
          // from the loaded map.
          for (String key : mpPending.keySet()) {
               String value = mpItem.get(key);
               if (value == null) mpTempItem.remove(key);
               else mpTempItem.put(key, value);
          }
     }
}
