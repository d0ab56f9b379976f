/*
 * Lets Android's key-value backup carry the device name across installs. onBackup writes the name
 * as a single entity, and onRestore reads that entity back into the preferences. The preference
 * store is obtained in onCreate, which the framework calls before either callback.
 */
package com.beltatec.android.helper;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.beltatec.android.preferences.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BeltatecBackupAgent extends BackupAgent {
    private static final String DEVICE_NAME = "DEVICE_NAME";

    private AppPreferences userSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        userSettings = PreferenceStoreImpl.getInstance(getApplicationContext());
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // writeUTF adds a two-byte length prefix, so the entity holds that prefix plus the
        // modified UTF-8 bytes. A null name throws, and a name over 65535 encoded bytes fails with
        // UTFDataFormatException.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dm = new DataOutputStream(bos);
        dm.writeUTF(userSettings.getDeviceName());
        byte[] buffer = bos.toByteArray();
        int len = buffer.length;
        data.writeEntityHeader(DEVICE_NAME, len);
        data.writeEntityData(buffer, len);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        // only the first entity is read, the backup holds the device name alone
        if (data.readNextHeader() && DEVICE_NAME.equals(data.getKey())) {
            int dataSize = data.getDataSize();
            byte[] dataBuf = new byte[dataSize];
            data.readEntityData(dataBuf, 0, dataSize);
            ByteArrayInputStream bais = new ByteArrayInputStream(dataBuf);
            DataInputStream dis = new DataInputStream(bais);
            String deviceName = dis.readUTF();
            // An empty restored name is ignored, so the device keeps its current name.
            if(!StringUtils.isNullOrEmpty(deviceName)) {
                userSettings.setDeviceName(deviceName);
            }
        }
    }
}
