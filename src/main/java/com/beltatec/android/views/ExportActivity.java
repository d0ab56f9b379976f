/*
 * A button opens an ACTION_CREATE_DOCUMENT picker for a JSON file. The picker's result brings the
 * target URI to writeExport, which builds one indented JSON array of the vault's items and writes
 * it there. A toast reports the outcome, and the screen closes only after a successful write.
 */
package com.beltatec.android.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.beltatec.android.R;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.vaultItem.VaultItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Export of the vault, started by SettingsIntents.createExportIntent (the settings "Export" item).
 * The user picks a file in the system document picker, and every item outside the trash is written
 * there as JSON: name, type and decrypted content. While the picker is open the vault lock is
 * delayed the same way as for the purchase flow.
 */
public class ExportActivity extends BaseActivity {
    /**
     * Request code that ties the picker's result to this screen in onActivityResult.
     */
    private static final int CREATE_EXPORT_FILE = 51;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.export_button).setOnClickListener(view -> chooseExportFile());
    }

    private void chooseExportFile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/json")
                .putExtra(Intent.EXTRA_TITLE, "vault-export.json");
        // The flag sits on this activity's own intent for as long as the picker is open.
        getIntent().putExtra("delay_vault_lock", true);
        startActivityForResult(intent, CREATE_EXPORT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is removed before the request code is checked, so a cancelled or unrelated
        // result also ends the delay.
        getIntent().removeExtra("delay_vault_lock");
        // A cancelled picker, or one that returns no URI, writes nothing and leaves the screen
        // open.
        if (requestCode == CREATE_EXPORT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            boolean written = writeExport(data.getData());
            Toast.makeText(this, written ? R.string.export_done : R.string.export_failed, Toast.LENGTH_SHORT).show();
            if (written) {
                finish();
            }
        }
    }

    private boolean writeExport(Uri target) {
        try (OutputStream out = getContentResolver().openOutputStream(target)) {
            JSONArray items = new JSONArray();
            for (VaultItem item : new VaultItemDatabaseHelper().listVaultItems(null)) {
                if (item.getTrash()) {
                    continue;
                }
                // readContent runs before toFullJson, whose text is parsed back into the "content"
                // object.
                item.readContent();
                items.put(new JSONObject()
                        .put("name", item.getName())
                        .put("type", item.getType().toString())
                        .put("content", new JSONObject(item.toFullJson())));
            }
            // toString(2) indents each level by two spaces, and the text is written as UTF-8
            // bytes.
            out.write(items.toString(2).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
