package app.api;

import com.liulishuo.filedownloader.message.MessageSnapshot;

/**
 * Where the downloads' state messages arrive, from the download service or the in-process
 * downloader, to be handed to the receiver (DownloadManager).
 */
final class MessageSnapshotCenter {
    private volatile Receiver receiver;

    void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    void dispatch(MessageSnapshot snapshot) {
        Receiver current = receiver;
        if (current != null) {
            current.receive(snapshot);
        }
    }

    interface Receiver {
        void receive(MessageSnapshot snapshot);
    }

    static final class Holder {
        private static final MessageSnapshotCenter INSTANCE = new MessageSnapshotCenter();

        private Holder() {
        }

        static MessageSnapshotCenter getInstance() {
            return INSTANCE;
        }
    }
}
