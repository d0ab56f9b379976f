/*
 * Delivers Intents inside the process to receivers whose IntentFilter matches, calling them on the
 * main thread. Registering indexes each ReceiverRecord by its receiver and by every action in its
 * filter. deliverIntent looks up records by action, tests each filter, queues a PendingBroadcast
 * and posts a single drain message. drainQueue then calls onReceive for every record not removed
 * in the meantime. The lists and maps are guarded by the monitor of receiverRecords, but onReceive
 * runs outside it. Intents that no receiver matches are kept only when sent with flags 1, and they
 * are replayed on the next registration.
 */
package com.beltatec.android.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.beltatec.android.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

public class BroadcastHelper {

    /**
     * Maps each receiver to all of its records, so unregistering can find them; its monitor is
     * also the lock for every shared structure here.
     */
    private final androidx.collection.ArrayMap<BroadcastReceiver, ArrayList<BroadcastHelper.ReceiverRecord>> receiverRecords
            = new androidx.collection.ArrayMap<>();
    /**
     * Maps an action to the records whose filter lists it; an action is removed once its list
     * becomes empty.
     */
    private final androidx.collection.ArrayMap<String, ArrayList<BroadcastHelper.ReceiverRecord>> actionRecords
            = new androidx.collection.ArrayMap<>();
    /**
     * Intents sent with flags 1 that matched no receiver, waiting to be replayed.
     */
    private final ArrayList<BroadcastHelper.QueuedIntent> pendingIntents = new ArrayList<>();
    /**
     * Matched broadcasts waiting for drainQueue on the main thread.
     */
    private final ArrayList<BroadcastHelper.PendingBroadcast> queuedBroadcasts = new ArrayList<>();
    private final Handler mainHandler;

    /**
     * removed is volatile because unregisterReceiver sets it under the lock while drainQueue reads
     * it outside the lock. dispatching is set while matches are collected and cleared before
     * deliverIntent returns, so a record is taken at most once per pass.
     */
    private static final class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        volatile boolean removed = false;
        boolean dispatching = false;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private static final class PendingBroadcast {
        final BroadcastHelper.QueuedIntent queued;
        final ArrayList<BroadcastHelper.ReceiverRecord> receivers;

        PendingBroadcast(BroadcastHelper.QueuedIntent queued,
                         ArrayList<BroadcastHelper.ReceiverRecord> receivers) {
            this.queued = queued;
            this.receivers = receivers;
        }
    }

    private static final class QueuedIntent {
        final Intent intent;
        final int flags;

        QueuedIntent(Intent intent, int flags) {
                this.intent = intent;
                this.flags = flags;
        }
    }

    /**
     * The what value of the drain message; the hasMessages check keeps at most one such message
     * pending.
     */
    private static final int _MSG_DRAIN = 1;

    //region Injected Dependencies
    @Inject Context context;
    //endregion

    public BroadcastHelper() {
        BaseApplication.getComponent().inject(this);
        // The Handler uses the main looper of the injected Context, so it has to be created after
        // the injection call, while context is still null beforehand.
        mainHandler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == _MSG_DRAIN) {
                    drainQueue();
                }
            }
        };
    }

    /**
     * Sends with flags 0, so an intent that no receiver matches is dropped. The return value is
     * true only when at least one receiver matched.
     */
    public boolean sendIntent(Intent intent) {
        BroadcastHelper.QueuedIntent queued = new BroadcastHelper.QueuedIntent(intent, 0);
        return deliverIntent(queued);
    }

    /**
     * Passing 1 as flags keeps an unmatched intent for replay on the next registration; any other
     * value drops it.
     */
    public boolean dispatchIntent(Intent intent, int flags) {
        BroadcastHelper.QueuedIntent queued = new BroadcastHelper.QueuedIntent(intent, flags);
        return deliverIntent(queued);
    }

    /**
     * Matching passes the intent's action, resolved type, scheme, data and categories to
     * filter.match, and any non-negative result counts as a match. For example, with two receivers
     * registered for one action, where one filter also requires a category the intent lacks, one
     * record is queued and the method returns true.
     */
    private boolean deliverIntent(BroadcastHelper.QueuedIntent queued) {
        synchronized(receiverRecords) {
            Intent intent = queued.intent;
            String action = intent.getAction();
            String resolvedType = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // Records are found only by action, so an intent with no registered records for its
            // action goes straight to deferral.
            ArrayList<BroadcastHelper.ReceiverRecord> remaining = actionRecords.get(intent.getAction());

            if (remaining != null) {
                ArrayList<BroadcastHelper.ReceiverRecord> receivers = null;
                int receiverCount = remaining.size();

                for (int i = 0; i < receiverCount; ++i) {
                    BroadcastHelper.ReceiverRecord record = remaining.get(i);
                    if (!record.dispatching
                            && record.filter.match(action, resolvedType, scheme, data, categories,
                            "BroadcastHelper") >= 0) {
                        if (receivers == null) {
                            receivers = new ArrayList<>();
                        }
                        receivers.add(record);
                        record.dispatching = true;
                    }
                }

                if (receivers != null) {
                    Iterator<BroadcastHelper.ReceiverRecord> iterator = receivers.iterator();

                    BroadcastHelper.ReceiverRecord receiver;
                    while (iterator.hasNext()) {
                        receiver = iterator.next();
                        receiver.dispatching = false;
                    }

                    queuedBroadcasts.add(new BroadcastHelper.PendingBroadcast(queued, receivers));
                    // One drain message empties the whole queue, so another is posted only when
                    // none is pending.
                    if (!mainHandler.hasMessages(_MSG_DRAIN)) {
                        mainHandler.sendEmptyMessage(_MSG_DRAIN);
                    }

                    return true;
                }
            }

            // Reached both when the action has no records and when none of its filters matched.
            deferIntent(queued);
            return false;
        }
    }

    /**
     * The same receiver can be registered several times with different filters, and each
     * registration gets its own record. Deferred intents are replayed while the lock is held; the
     * monitor is reentrant, so deliverIntent takes it again. An intent that still matches nothing
     * is deferred once more, since its flags stay 1.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized(receiverRecords) {
            BroadcastHelper.ReceiverRecord entry = new BroadcastHelper.ReceiverRecord(filter, receiver);
            ArrayList<BroadcastHelper.ReceiverRecord> filters = receiverRecords.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receiverRecords.put(receiver, filters);
            }

            filters.add(entry);

            for (int i = 0; i < filter.countActions(); ++i) {
                String action = filter.getAction(i);
                ArrayList<BroadcastHelper.ReceiverRecord> receivers = actionRecords.get(action);
                if (receivers == null) {
                    receivers = new ArrayList<>(1);
                    actionRecords.put(action, receivers);
                }
                receivers.add(entry);
            }

            if (pendingIntents.size() != 0) {
                replayDeferred();
            }

        }
    }

    /**
     * Marks every record of the receiver removed and deletes records of this receiver from each
     * action list, dropping lists that become empty. The inner do-while handles one record per
     * pass and the outer loop repeats until the iterator is exhausted, which is where the method
     * returns. Broadcasts already queued skip these records because drainQueue checks removed
     * before each onReceive.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized(receiverRecords) {
            ArrayList<BroadcastHelper.ReceiverRecord> filters = receiverRecords.remove(receiver);
            if (filters != null) {
                Iterator i = filters.iterator();

                while (true) {
                    BroadcastHelper.ReceiverRecord entry;
                    do {
                        if (!i.hasNext()) {
                            return;
                        }

                        entry = (BroadcastHelper.ReceiverRecord) i.next();
                        entry.removed = true;

                        for (int j = entry.filter.countActions() - 1; j >= 0; --j) {
                            String action = entry.filter.getAction(j);
                            ArrayList<BroadcastHelper.ReceiverRecord> receivers = actionRecords.get(action);
                            if (receivers != null) {
                                for (int k = receivers.size() - 1; k >= 0; --k) {
                                    BroadcastHelper.ReceiverRecord other = receivers.get(k);
                                    if (other.receiver == receiver) {
                                        other.removed = true;
                                        receivers.remove(k);
                                    }
                                }

                                if (receivers.size() <= 0) {
                                    actionRecords.remove(action);
                                }
                            }
                        }
                    } while (!true);
                }
            }
        }
    }

    /**
     * Only flags equal to 1 are kept; with any other flags the intent is discarded without notice.
     */
    private void deferIntent(BroadcastHelper.QueuedIntent queued) {
        synchronized(receiverRecords) {
            if (queued.flags == 1) {
                pendingIntents.add(queued);
            }

        }
    }

    /**
     * Copies and clears the deferred list under the lock, then redelivers each intent through
     * deliverIntent, which takes the lock again.
     */
    private void replayDeferred() {
        ArrayList intents;
        synchronized(receiverRecords) {
            intents = new ArrayList(pendingIntents);
            pendingIntents.clear();
        }

        Iterator iterator = intents.iterator();

        while(iterator.hasNext()) {
            BroadcastHelper.QueuedIntent intent = (BroadcastHelper.QueuedIntent) iterator.next();
            deliverIntent(intent);
        }

    }

    /**
     * Takes a snapshot of the queue under the lock and delivers outside it, so a receiver can send
     * new intents from onReceive. Those are picked up by the next round of the same loop, which
     * ends only when the queue is empty. Broadcasts go out in queued order, and within one
     * broadcast the receivers are called in the order they were matched.
     */
    private void drainQueue() {
        while (true) {
            BroadcastHelper.PendingBroadcast[] pendingBroadcasts;
            synchronized (receiverRecords) {
                int num = queuedBroadcasts.size();

                if (num <= 0) {
                    break;
                }

                pendingBroadcasts = new BroadcastHelper.PendingBroadcast[num];
                queuedBroadcasts.toArray(pendingBroadcasts);
                queuedBroadcasts.clear();
            }

            BroadcastHelper.PendingBroadcast[] broadcasts = pendingBroadcasts;
            int len = pendingBroadcasts.length;

            for (int i = 0; i < len; ++i) {
                BroadcastHelper.PendingBroadcast broadcast = broadcasts[i];
                int size = broadcast.receivers.size();

                for (int j = 0; j < size; ++j) {
                    BroadcastHelper.ReceiverRecord record = broadcast.receivers.get(j);
                    if (!record.removed) {
                        record.receiver.onReceive(context, broadcast.queued.intent);
                    }
                }
            }
        }

    }
}
