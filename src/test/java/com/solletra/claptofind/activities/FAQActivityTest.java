/*
 * Loads FAQActivity and compares its list with the FAQ JSON asset it reads. It then calls the
 * private parser directly to see how a malformed entry is handled.
 */
package com.solletra.claptofind.activities;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solletra.claptofind.R;
import com.solletra.claptofind.TestState;
import com.solletra.claptofind.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {
    private FAQActivity activity;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
    }

    @Test
    public void listShowsTheAssetEntries() throws Exception {
        // Parses the same asset the activity uses, so the expected count and first question follow
        // the asset rather than fixed values.
        JSONArray faq = new JSONArray(AppUtils.readAssetText(activity, activity.getString(R.string.faq_file_name)));
        RecyclerView list = activity.findViewById(R.id.recycler_view_faq);
        // The explicit measure and layout at 1080 by 1920 create the view holders. Without them,
        // findViewHolderForAdapterPosition(0) can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(faq.length(), list.getAdapter().getItemCount());
        TextView question = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_question);
        assertEquals(faq.getJSONObject(0).getString("question"), question.getText().toString());
    }

    @Test
    public void malformedEntryEndsTheList() throws Exception {
        Field field = FAQActivity.class.getDeclaredField("faqItems");
        field.setAccessible(true);
        List<?> items = (List<?>) field.get(activity);
        // Emptying the list the activity already filled means the count below comes only from the
        // string parsed here.
        items.clear();
        Method parse = FAQActivity.class.getDeclaredMethod("parseFaq", String.class);
        parse.setAccessible(true);
        // The second entry lacks "answer" and parsing stops there. The first entry is kept and the
        // valid third one is dropped, leaving 1 item rather than 2.
        parse.invoke(activity, "[{\"question\":\"q\",\"answer\":\"a\"},{\"question\":\"no answer\"},{\"question\":\"q3\",\"answer\":\"a3\"}]");
        assertEquals(1, items.size());
    }
}
