/*
 * Wraps one named RMS record store whose records each hold a single int, encoded as four bytes
 * with DataOutputStream.writeInt. The constructor opens the store, and every later call uses the
 * store field until closeStore. Failures are printed and swallowed, so callers get 0, false or
 * nothing instead of an exception.
 */
package Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordManager {

    private String storeName;
    public RecordStore store;
      
    public RecordManager(String s){
       storeName = s;
       store = openStore();
    }
      
    private RecordStore openStore(){
       RecordStore rs = null;
       try {
           // The true flag creates the store when it does not exist yet.
           rs = RecordStore.openRecordStore(storeName, true);
       } catch (RecordStoreFullException e) {
           e.printStackTrace();
       } catch (RecordStoreNotFoundException e) {
           e.printStackTrace();
       } catch (RecordStoreException e) {
           e.printStackTrace();
       }
       return rs;
    }
    
    /**
     * After this, calls on this manager hit a closed store and fall back to their defaults.
     */
    public final void closeStore(){
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends i as a new record and returns its record ID; RMS IDs start at 1, so a result of 0
     * means the add failed. Example: 258 is stored as bytes 00 00 01 02.
     */
    public final int addRecord(int i){
        int j=0;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try{
            dataoutputstream.writeInt(i);
            byte data[] = bytearrayoutputstream.toByteArray();
            j=store.addRecord(data, 0, data.length);
            dataoutputstream.close();
            bytearrayoutputstream.close();
        } catch (IOException ioexception){ ioexception.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Overwrites record j with value i; the value comes first and the ID second.
     */
    public final void setRecord(int i,int j){
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try{
            dataoutputstream.writeInt(i);
            byte data[] = bytearrayoutputstream.toByteArray();
            store.setRecord(j, data, 0, data.length);
            dataoutputstream.close();
            bytearrayoutputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both for an empty store and when the store is not open.
     */
    public final boolean hasRecords() {
        boolean flag = false;
        try{
            if (store.getNumRecords() > 0) flag = true;
            else flag = false;
        } catch (RecordStoreNotOpenException e) { e.printStackTrace(); }
        return flag;
    }

    /**
     * Returns the int stored in record i, or 0 if the ID is invalid or reading fails, which cannot
     * be told apart from a stored 0.
     */
    public final int readRecord(int i){
        int j=0;
        try{
            byte data[] = store.getRecord(i);
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            j=datainputstream.readInt();
        } catch (RecordStoreNotOpenException e) { e.printStackTrace();
        } catch (InvalidRecordIDException e) { e.printStackTrace();
        } catch (RecordStoreException e) { e.printStackTrace();
        } catch (IOException e) { e.printStackTrace();
        }
        return j;
    }
}
