/*
 * Android autofill service that answers a fill request with one dataset covering each recognized
 * field that has an id, and answers a save request by opening a screen to create a vault item when
 * an intent results. onFillRequest scans the latest structure with FormFieldScanner and stores
 * each field's AutofillId in the response's client state under its scanner key. It gates the
 * dataset behind authentication through AutofillDialogActivity. onSaveRequest passes the request
 * to AutofillSupport.buildSaveIntent off the main thread, and that method reads the same client
 * state back.
 */
package com.beltatec.android.filling.autofill;

import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.service.autofill.AutofillService;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveInfo;
import android.service.autofill.SaveRequest;
import android.util.Log;
import android.view.autofill.AutofillId;
import android.widget.RemoteViews;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.filling.autofill.view.AutofillDialogActivity;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.ui.EmptySubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BeltatecAutofillService extends AutofillService {
    private final String tag = "AutofillService";
    AutofillSupport autofillHelper;

    Context context;
    AutofillDialogHelper helper;

    @Override
    public void onFillRequest(FillRequest request, CancellationSignal cancellationSignal, FillCallback callback) {
        List<FillContext> fillContexts = request.getFillContexts();
        // Only the structure of the most recent fill context is scanned.
        AssistStructure assistStructure = fillContexts.get(fillContexts.size() - 1).getStructure();
        FormFieldScanner structureParser = new FormFieldScanner(assistStructure);
        structureParser.parse();
        Map<String, AssistStructure.ViewNode> autofillNodes = structureParser.getNodes();
        FillResponse.Builder response = new FillResponse.Builder();
        if (autofillNodes.size() > 0) {
            List<AutofillId> autofillIds = new ArrayList<>();
            // The single dataset uses the unlock layout as its presentation.
            Dataset.Builder builder = new Dataset.Builder(
                    new RemoteViews(context.getPackageName(), R.layout.autofill_service_unlock_item));
            for (AssistStructure.ViewNode node : autofillNodes.values()) {
                if (node != null) {
                    AutofillId id = node.getAutofillId();
                    if (id != null) {
                        autofillIds.add(node.getAutofillId());
                        // A null value lists the field in the dataset without supplying text; what
                        // gets filled depends on the authentication set below.
                        builder.setValue(id, null);
                    }
                }
            }
            // If no scanned node had an id there is nothing to fill or save, so the request gets
            // no response.
            if (autofillIds.size() == 0) {
                Log.wtf(tag, "We found autofill nodes, but they somehow became null or " +
                        "their id(s) don't exist. Android's great!");
                callback.onSuccess(null);
                return;
            }
            // Password, card and username data types are declared together for all listed ids, so
            // the framework can later call onSaveRequest for these fields.
            response.setSaveInfo(new SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_PASSWORD
                    | SaveInfo.SAVE_DATA_TYPE_CREDIT_CARD
                    | SaveInfo.SAVE_DATA_TYPE_USERNAME, autofillIds.toArray(new AutofillId[0])).build());
            Bundle bundle = new Bundle();
            // The request id lets AutofillSupport.findMatchingContext pick the matching
            // FillContext at save time.
            bundle.putInt("FILL_REQUEST_ID", request.getId());
            for (String nodeName : autofillNodes.keySet()) {
                AssistStructure.ViewNode node = autofillNodes.get(nodeName);
                if (node != null) {
                    // Keys are the scanner's names such as "loginPassword", the same keys that
                    // AutofillSupport reads back.
                    bundle.putParcelable(nodeName, autofillNodes.get(nodeName).getAutofillId());
                }
            }
            if (autofillNodes.get("loginPassword") != null) {
                // The package name is stored only when a password field was found.
                bundle.putString("APP_NAME", assistStructure.getActivityComponent().getPackageName());
            }
            bundle.putBoolean("CREDIT_CARD_DETECTED", autofillNodes.get("creditCardNumber") != null);
            response.setClientState(bundle);
            builder.setAuthentication(AutofillDialogActivity.buildResultSender(context));
            response.addDataset(builder.build());
            callback.onSuccess(response.build());
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onSaveRequest(SaveRequest request, SaveCallback callback) {
        // buildSaveIntent runs on the io scheduler and its result is handled on the main thread; a
        // non-null intent starts the creation screen, and success is reported to the callback in
        // both cases.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                produceIntent((Subscriber) subscriber);
            }

            public void produceIntent(Subscriber<? super Intent> subscriber) {
                subscriber.onNext(autofillHelper.buildSaveIntent(request));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptySubscriber() {
            @Override
            public void onNext(Object intent) {
                handleIntent((Intent) intent);
            }

            public void handleIntent(Intent intent) {
                if (intent != null) {
                    startActivity(intent);
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onConnected() {
        Log.i(tag, "Service connected");
        // Dependencies are injected on connection, so autofillHelper, context and helper stay null
        // until the first onConnected.
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public void onDisconnected() {
        Log.i(tag, "Service disconnected");
    }
}
