/*
 * Tests MessageBox on a phone where mia has just registered: the first tests answer the question
 * and the form that follow, the later ones build their own boxes. Keys and taps drive focus,
 * typing and the soft keys, and the results are read from the box, the ticker or printed server
 * lines.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.DS.com.silvershield.haitacVN.TextInput;

import veltania.microedition.lcdui.Phone;

/**
 * Test a answers the question open after registering, and b the form that follows it, so they must
 * run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageBoxTest
{
    static final int UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
        Phone.register("mia");
    }

    static void waitForNotice(String text) throws Exception
    {
        Phone.waitUntil(() -> LoginTest.lastNotice().indexOf(text) >= 0);
    }

    /**
     * Reads the private scroll view's offset by reflection.
     */
    static int scrollOffset(MessageBox box) throws Exception
    {
        Field field = MessageBox.class.getDeclaredField("scrollBar");
        field.setAccessible(true);
        return ((ScrollView) field.get(box)).offset;
    }

    /**
     * Index of the focused field, or -1 when none has focus.
     */
    static int focused(MessageBox box)
    {
        for (int i = 0; i < box.optionFields.length; i++) if (box.optionFields[i].isFocused()) return i;
        return -1;
    }

    @Test
    public void a_aOneFieldQuestionSendsTheAnswerWithItsCode() throws Exception
    {
        MessageBox box = GameApp.popup;
        // No option fields means a single question answered through inputField.
        assertNull(box.optionFields);
        Phone.type("Brom");
        assertEquals("Brom", box.inputField.getText());
        Phone.key(RIGHT_SOFT);
        assertTrue(GameApp.popup != box);
        waitForNotice("Your hero is called Brom");
    }

    @Test
    public void b_aFormSendsOneTextAFieldAndShowsTheValuesItCarries() throws Exception
    {
        Phone.waitUntil(() -> GameApp.popup != null && GameApp.popup.optionFields != null);
        MessageBox box = GameApp.popup;
        assertEquals(2, box.optionFields.length);
        Phone.type("33");
        Phone.key(DOWN);
        Phone.type("Rim");
        Phone.key(RIGHT_SOFT);
        waitForNotice("Profile saved: 33, Rim");

        // Asking for the form again fills its fields with the values sent before.
        Phone.run(() -> GameState.instance().sendInput((short) 0, new String[] { "Brom" }));
        Phone.waitUntil(() -> GameApp.popup != null && GameApp.popup.optionFields != null);
        box = GameApp.popup;
        assertEquals("33", box.optionFields[0].getText());
        assertEquals("Rim", box.optionFields[1].getText());
        Phone.key(LEFT_SOFT);
        assertNull(GameApp.popup);
    }

    @Test
    public void c_focusWrapsAndScrollsATallFormAndATapFocusesAField() throws Exception
    {
        MessageBox box = new MessageBox();
        Phone.run(() -> {
            box.showOptions(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" }, "Tall", (short) 5, null, "note");
            GameApp.popup = box;
        });
        assertEquals(0, focused(box));
        // Up from the first field wraps to the last and scrolls the form to show it.
        Phone.key(UP);
        assertEquals(7, focused(box));
        assertSame("fire opens the focused field's text entry", box.optionFields[7].button, box.focusButton);
        assertTrue(scrollOffset(box) > 0);
        Phone.key(DOWN);
        assertEquals(0, focused(box));
        // The scroll view moves a third of the gap a frame, at least one pixel, so after 20 frames
        // it is expected back at 0.
        Phone.frames(20);
        assertEquals(0, scrollOffset(box));
        Phone.key(DOWN);
        Phone.key(DOWN);
        Phone.type("x");
        assertEquals("x", box.optionFields[2].getText());

        TextInput first = box.optionFields[0];
        // A tap inside a field focuses it and takes focus from the field that had it.
        Phone.tap(first.x + 5, first.y + 5);
        assertEquals(0, focused(box));
        assertFalse(box.optionFields[2].isFocused());
        Phone.key(LEFT_SOFT);
        assertNull(GameApp.popup);
    }

    @Test
    public void d_closeDropsTheDialogWhenNoPopupIsOpen() throws Exception
    {
        MessageBox box = new MessageBox();
        Phone.run(() -> {
            // The true flag limits input to digits, as the typed 4a2 shows.
            box.showText("Question?", new Button(Texts.ok, 0), true, "Caption");
            GameApp.dialog = box;
        });
        Phone.type("4a2");
        assertEquals("numbers only", "42", box.inputField.getText());
        // With no popup open, the left soft key closes GameApp.dialog.
        Phone.key(LEFT_SOFT);
        assertNull(GameApp.dialog);
    }

    @Test
    public void e_aBoxThatShowedAFormSendsTheQuestionsTypedAnswer() throws Exception
    {
        MessageBox box = new MessageBox();
        Phone.run(() -> {
            // The form is shown first, then replaced by a question; confirming must send the typed
            // answer, not the form's fields.
            box.showOptions(new String[] { "Age" }, "Form", (short) 2, null, null);
            box.setOptions(new String[] { "old" });
            box.showText("Name your hero", new Button(Texts.ok, 0), false, "Hero");
            GameApp.popup = box;
        });
        Phone.type("Ulf");
        Phone.key(RIGHT_SOFT);
        Phone.waitForPrinted("input 0: Ulf");
    }
}
