/*
 * Drives a camera barcode scan for an activity and reports to a ScanListener. startScanning either
 * asks for the camera permission or starts continuous decoding, and in both cases arms an
 * inactivity timer whose expiry cancels the scan. The permission answer must be passed to
 * handlePermissionResult, which resumes scanning or shows a dialog that ends in cancelScan.
 */
package com.beltatec.android.views

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.InactivityTimer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.dialog.DialogManager
import javax.inject.Inject

class BarcodeScanController(private val activity: Activity,
                            private val listener: ScanListener,
                            private val barcodeView: DecoratedBarcodeView) {
    /**
     * Filled in by the init block; show and dismiss key the dialog by this class's name.
     */
    @Inject
    lateinit var dialogManager: DialogManager
    private val handler = Handler()
    /**
     * Expiry cancels the scan, so the listener gets onCancelled.
     */
    private val inactivityTimer = InactivityTimer(activity, Runnable {
        Log.d(javaClass.name, "Cancelling due to inactivity")
        cancelScan()
    })

    private val scanCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // A rejected result leaves continuous decoding running so the next code can be read.
            if (listener.acceptResult(result.toString())) {
                barcodeView.pause()
                inactivityTimer.cancel()
            }
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }
    }

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun startScanning() {
        if (lacksCameraPermission()) {
            // Request code 250 must match the check in handlePermissionResult.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 250)
        } else {
            barcodeView.decodeContinuous(scanCallback)
            barcodeView.resume()
        }
        // Armed even while the permission prompt is open, so a prompt left unanswered still times
        // out.
        inactivityTimer.start()
    }

    fun cancelScan() {
        barcodeView.pause()
        inactivityTimer.cancel()
        listener.onCancelled()
    }

    fun checkAndStart() {
        // Unlike startScanning this never prompts; a missing permission ends the scan at once.
        if (lacksCameraPermission()) {
            cancelScan()
        } else {
            startScanning()
        }
    }

    fun pause() {
        barcodeView.pause()
        inactivityTimer.cancel()
    }

    fun destroy() {
        inactivityTimer.cancel()
        handler.removeCallbacksAndMessages(null)
        dialogManager.dismiss(javaClass.name)
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 250) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog()
            } else {
                startScanning()
            }
        }
    }

    private fun lacksCameraPermission(): Boolean {
        // Below API 23 permissions are granted at install, so this is always false there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
    }

    private fun showPermissionDialog() {
        dialogManager.show(javaClass.name, AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.camera_permissions_needed))
            setMessage(activity.getString(R.string.camera_permissions_needed_message))
            setPositiveButton(R.string.ok) { _, _ -> cancelScan() }
            setOnCancelListener { cancelScan() }
        }.show())
    }

    interface ScanListener {
        fun acceptResult(result: String): Boolean
        fun onCancelled()
    }
}
