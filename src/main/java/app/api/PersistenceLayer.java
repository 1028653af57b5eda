package app.api;

import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a subclass's data in a file as a Parcel: a version number followed by the data. save
 * writes it; read loads it back, and a missing or unreadable file leaves the data as it is.
 */
public abstract class PersistenceLayer {
    private final File file;

    protected PersistenceLayer(File file) {
        this.file = file;
    }

    public abstract int getCurrentVersion();

    public abstract void writePersistenceData(Parcel parcel);

    public abstract void readPersistenceData(Parcel parcel, int version);

    public void save() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(getCurrentVersion());
            writePersistenceData(parcel);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(parcel.marshall());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    public void read() {
        if (!file.isFile()) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            parcel.unmarshall(bytes, 0, read);
            parcel.setDataPosition(0);
            readPersistenceData(parcel, parcel.readInt());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }
}
