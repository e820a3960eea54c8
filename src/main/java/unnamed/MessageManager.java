package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The messages kept on the device (a json file) and what the user does with them: read, delete,
 * mark all read, clear. Each change is saved and announced with a MessagesChangedEvent.
 */
public class MessageManager {
    private static final String FILE = "mc_messages.json";
    private static List<MessageItem> messages;
    private final de.greenrobot.event.EventBus bus;

    private MessageManager(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static MessageManager create(de.greenrobot.event.EventBus bus) {
        return new MessageManager(bus);
    }

    static synchronized List<MessageItem> messages() {
        if (messages == null) {
            messages = new ArrayList<>();
            File file = new File(context().getFilesDir(), FILE);
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    List<MessageItem> stored = new Gson().fromJson(reader, new TypeToken<List<MessageItem>>() {
                    }.getType());
                    if (stored != null) {
                        messages.addAll(stored);
                    }
                } catch (Exception e) {
                    file.delete();
                }
            }
        }
        return messages;
    }

    /** Adds the messages not stored yet, keeping the read state of those that are. */
    static synchronized void merge(List<MessageItem> received) {
        List<MessageItem> stored = messages();
        for (MessageItem item : received) {
            if (find(item.id) == null) {
                stored.add(item);
            }
        }
        save();
    }

    public void load() {
        messages();
        bus.post(new MessagesChangedEvent());
    }

    public synchronized void markRead(String id) {
        MessageItem item = find(id);
        if (item != null && !item.read) {
            item.read = true;
            changed();
        }
    }

    public synchronized void markAllRead() {
        for (MessageItem item : messages()) {
            item.read = true;
        }
        changed();
    }

    public synchronized void delete(String id) {
        for (Iterator<MessageItem> it = messages().iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
            }
        }
        changed();
    }

    public synchronized void clearAll() {
        messages().clear();
        changed();
    }

    private void changed() {
        save();
        bus.post(new MessagesChangedEvent());
    }

    private static MessageItem find(String id) {
        for (MessageItem item : messages()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static void save() {
        File file = new File(context().getFilesDir(), FILE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(new Gson().toJson(messages()));
        } catch (Exception e) {
            file.delete();
        }
    }

    private static Context context() {
        return AppGlobals.getContext();
    }
}
