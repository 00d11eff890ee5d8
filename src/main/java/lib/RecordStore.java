package lib;

import javax.microedition.rms.RecordStoreException;

/**
 * Opens and deletes MIDP record stores.
 */
public class RecordStore {
    private RecordStore() {
    }

    public static javax.microedition.rms.RecordStore bpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static void beleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }
}
