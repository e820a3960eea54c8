package com.lanrovan.android.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.InfoGroup;
import unnamed.InfoItem;
import unnamed.InfoRegistry;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    @Test
    public void pickingAnEntryShowsItsJsonIndentedWithSortedKeys() {
        InfoItem item = new InfoItem("headers");
        item.setValue("{\"b\":1,\"a\":{\"d\":2,\"c\":3}}");
        InfoRegistry.getInstance().register(item);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        int position = InfoRegistry.getInstance().listNames().indexOf("headers");
        main.getListView().performItemClick(null, position, position);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsoleTextActivity.class.getName(), next.getComponent().getClassName());
        ConsoleTextActivity text = Robolectric.buildActivity(ConsoleTextActivity.class, next).setup().get();

        assertEquals("headers", ((TextView) text.findViewById(R.id.title)).getText().toString());
        String shown = ((TextView) text.findViewById(R.id.codeView)).getText().toString();
        assertEquals("{\n  \"a\": {\n    \"c\": 3,\n    \"d\": 2\n  },\n  \"b\": 1\n}", shown);
    }

    @Test
    public void textThatIsNotJsonIsShownRawAndAnEmptyEntryClosesTheScreen() {
        InfoItem raw = new InfoItem("note");
        raw.setValue("not json {");
        InfoRegistry.getInstance().register(raw);
        InfoRegistry.getInstance().register(new InfoItem("empty"));

        ConsoleTextActivity text = Robolectric.buildActivity(ConsoleTextActivity.class,
                new Intent().putExtra("index", "note")).setup().get();
        assertEquals("not json {", ((TextView) text.findViewById(R.id.codeView)).getText().toString());

        ConsoleTextActivity empty = Robolectric.buildActivity(ConsoleTextActivity.class,
                new Intent().putExtra("index", "empty")).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aGroupOpensAsAListUnderItsName() {
        InfoRegistry.getInstance().register(new InfoGroup("net") {});

        ConsoleListActivity list = Robolectric.buildActivity(ConsoleListActivity.class,
                new Intent().putExtra("index", "net")).setup().get();
        assertEquals("net", ((TextView) list.findViewById(R.id.title)).getText().toString());
    }
}
