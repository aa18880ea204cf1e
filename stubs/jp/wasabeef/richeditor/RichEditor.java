package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the wasabeef RichEditor (a WebView editor driven by "javascript:RE.x();" calls).
 * Here it is a plain EditText holding android.text spans: setBold() and the other commands format
 * the selection, lists are one paragraph span per line, undo/redo step through snapshots of the
 * text and its spans, and setHtml/getHtml convert to and from HTML.
 */
public class RichEditor extends EditText {
    /** Text-change listener; onTextChange(html) is told the new HTML after every change. */
    public interface OnTextChangeListener {
        /**
         * Here onTextChange has an empty default body, so a listener may leave it out; in the
         * library's RichEditor the method is abstract and every listener must implement it.
         */
        default void onTextChange(String html) {}
    }

    private static final int NONE = 0;
    private static final int BULLET = 1;
    private static final int NUMBER = 2;
    private static final int MAX_HISTORY = 50;
    private static final Pattern RGB =
            Pattern.compile("rgba?\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})[^)]*\\)");
    private static final Pattern SPAN = Pattern.compile("<(/?)span([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern FONT_SIZE = Pattern.compile("font-size:\\s*([\\d.]+)em");

    private final ArrayDeque<Snapshot> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Snapshot> redoStack = new ArrayDeque<>();
    // False while the EditText constructor runs (it may call setTextColor before this is set up).
    private boolean ready;
    private boolean restoring;
    private int typingEnd = -1;
    private int listBefore;
    private int changeStart;
    private int changeEnd;
    private OnTextChangeListener listener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new Watcher());
        ready = true;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /**
     * With an empty selection this does nothing, because toggleStyle returns early; the library
     * runs the browser's bold command instead, which with a bare caret also switches bold on or
     * off for the text typed next.
     */
    public void setBold() {
        toggleStyle(s -> s instanceof StyleSpan && ((StyleSpan) s).getStyle() == Typeface.BOLD,
                new StyleSpan(Typeface.BOLD));
    }

    public void setItalic() {
        toggleStyle(s -> s instanceof StyleSpan && ((StyleSpan) s).getStyle() == Typeface.ITALIC,
                new StyleSpan(Typeface.ITALIC));
    }

    public void setUnderline() {
        toggleStyle(s -> s instanceof UnderlineSpan, new UnderlineSpan());
    }

    public void setStrikeThrough() {
        toggleStyle(s -> s instanceof StrikethroughSpan, new StrikethroughSpan());
    }

    public void setBullets() {
        toggleList(BULLET);
    }

    public void setNumbers() {
        toggleList(NUMBER);
    }

    public void undo() {
        step(undoStack, redoStack);
    }

    public void redo() {
        step(redoStack, undoStack);
    }

    /**
     * Colours the selection. Without a selection (or while the view is being built) this is
     * TextView's own setTextColor, the colour of the whole view.
     */
    @Override
    public void setTextColor(int color) {
        if (!ready || getSelStart() == getSelEnd()) {
            super.setTextColor(color);
            return;
        }
        int start = getSelStart();
        int end = getSelEnd();
        record();
        clearRange(getText(), start, end, s -> s instanceof ForegroundColorSpan);
        applyMerged(getText(), start, end, new ForegroundColorSpan(color));
        changed();
    }

    /** Puts a background colour behind the selection; Color.TRANSPARENT removes it. */
    public void setTextBackgroundColor(int color) {
        int start = getSelStart();
        int end = getSelEnd();
        if (start == end) {
            return;
        }
        record();
        clearRange(getText(), start, end, s -> s instanceof BackgroundColorSpan);
        if (color != Color.TRANSPARENT) {
            applyMerged(getText(), start, end, new BackgroundColorSpan(color));
        }
        changed();
    }

    /** Replaces the content with the given HTML; the undo history starts afresh. */
    public void setHtml(String html) {
        final ArrayDeque<Integer> open = new ArrayDeque<>();
        final List<int[]> ordered = new ArrayList<>();
        // Html reads colours as #rrggbb or names only, so rgb(r, g, b) is turned into #rrggbb.
        Matcher rgb = RGB.matcher(html == null ? "" : html);
        StringBuffer source = new StringBuffer();
        while (rgb.find()) {
            int colour = Color.rgb(Math.min(255, Integer.parseInt(rgb.group(1))),
                    Math.min(255, Integer.parseInt(rgb.group(2))), Math.min(255, Integer.parseInt(rgb.group(3))));
            rgb.appendReplacement(source, String.format("#%06X", colour & 0xFFFFFF));
        }
        rgb.appendTail(source);
        // Html ignores font-size, so each <span style="font-size:Nem;"> also gets a <size> tag inside
        // it; the tag handler gives those the sizes in document order.
        final ArrayDeque<Float> sizes = new ArrayDeque<>();
        final ArrayDeque<RelativeSizeSpan> sized = new ArrayDeque<>();
        ArrayDeque<Boolean> spans = new ArrayDeque<>();
        Matcher span = SPAN.matcher(source.toString());
        source = new StringBuffer();
        while (span.find()) {
            Matcher size = FONT_SIZE.matcher(span.group(2));
            boolean opening = span.group(1).isEmpty();
            boolean isSize = opening ? size.find() : !spans.isEmpty() && spans.pop();
            if (opening) {
                spans.push(isSize);
            }
            if (opening && isSize) {
                sizes.add(Float.parseFloat(size.group(1)));
            }
            span.appendReplacement(source, !isSize ? "$0" : opening ? "$0<size>" : "</size>$0");
        }
        span.appendTail(source);
        Spanned parsed = Html.fromHtml(source.toString(), Html.FROM_HTML_MODE_COMPACT, null,
                (opening, tag, output, reader) -> {
                    if (tag.equalsIgnoreCase("ol")) {
                        if (opening) {
                            open.push(output.length());
                        } else if (!open.isEmpty()) {
                            ordered.add(new int[] {open.pop(), output.length()});
                        }
                    } else if (tag.equalsIgnoreCase("size")) {
                        // Set at the opening tag, so that it comes before the spans inside it.
                        if (opening) {
                            sized.push(new RelativeSizeSpan(sizes.isEmpty() ? 1 : sizes.poll()));
                            output.setSpan(sized.peek(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
                        } else if (!sized.isEmpty()) {
                            RelativeSizeSpan size = sized.pop();
                            output.setSpan(size, output.getSpanStart(size), output.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                });
        SpannableStringBuilder text = new SpannableStringBuilder(parsed);
        // Bullets that came from an <ol> become numbered items.
        for (BulletSpan bullet : text.getSpans(0, text.length(), BulletSpan.class)) {
            int start = text.getSpanStart(bullet);
            int end = text.getSpanEnd(bullet);
            for (int[] range : ordered) {
                if (start >= range[0] && start < range[1]) {
                    text.removeSpan(bullet);
                    text.setSpan(new NumberSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        // A block at the end (list, paragraph) leaves a line break behind it.
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        restoring = true;
        setText(text);
        restoring = false;
        normalizeLists(-1, -1, NONE);
        undoStack.clear();
        redoStack.clear();
        typingEnd = -1;
        changed();
    }

    /**
     * The content as HTML: b, i, u, strike, sub, font color, background-color and font-size spans,
     * img, ul/ol lists.
     */
    public String getHtml() {
        // The HTML is built from the current text on every call, so it is never null (an empty
        // editor gives ""); the library's getHtml returns the last HTML its page reported, which
        // is null before any setHtml or edit.
        Editable text = getText();
        StringBuilder out = new StringBuilder();
        int len = text.length();
        int list = NONE;
        int lineStart = 0;
        while (true) {
            int lineEnd = lineEnd(text, lineStart);
            int type = lineType(text, lineStart, lineEnd);
            if (type != list) {
                if (list != NONE) {
                    out.append(list == BULLET ? "</ul>" : "</ol>");
                }
                if (type != NONE) {
                    out.append(type == BULLET ? "<ul>" : "<ol>");
                }
                list = type;
            }
            if (type != NONE) {
                out.append("<li>");
                writeLine(out, text, lineStart, lineEnd);
                out.append("</li>");
            } else {
                writeLine(out, text, lineStart, lineEnd);
                if (lineEnd < len && lineType(text, lineEnd + 1, lineEnd(text, lineEnd + 1)) == NONE) {
                    out.append("<br>");
                }
            }
            if (lineEnd >= len) {
                break;
            }
            lineStart = lineEnd + 1;
        }
        if (list != NONE) {
            out.append(list == BULLET ? "</ul>" : "</ol>");
        }
        return out.toString();
    }

    /** Writes one line's text, each run between span changes wrapped in the tags of its spans. */
    private static void writeLine(StringBuilder out, Spanned text, int lineStart, int lineEnd) {
        int next;
        for (int i = lineStart; i < lineEnd; i = next) {
            next = text.nextSpanTransition(i, lineEnd, CharacterStyle.class);
            List<String> closing = new ArrayList<>();
            String image = null;
            for (CharacterStyle span : text.getSpans(i, next, CharacterStyle.class)) {
                if (text.getSpanStart(span) > i || text.getSpanEnd(span) < next) {
                    continue;
                }
                if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD) {
                    out.append("<b>");
                    closing.add(0, "</b>");
                } else if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC) {
                    out.append("<i>");
                    closing.add(0, "</i>");
                } else if (span instanceof UnderlineSpan) {
                    out.append("<u>");
                    closing.add(0, "</u>");
                } else if (span instanceof StrikethroughSpan) {
                    out.append("<strike>");
                    closing.add(0, "</strike>");
                } else if (span instanceof ForegroundColorSpan) {
                    int colour = ((ForegroundColorSpan) span).getForegroundColor();
                    out.append(String.format("<font color=\"#%06X\">", colour & 0xFFFFFF));
                    closing.add(0, "</font>");
                } else if (span instanceof BackgroundColorSpan) {
                    int colour = ((BackgroundColorSpan) span).getBackgroundColor();
                    out.append(String.format("<span style=\"background-color:#%06X;\">", colour & 0xFFFFFF));
                    closing.add(0, "</span>");
                } else if (span instanceof SubscriptSpan) {
                    out.append("<sub>");
                    closing.add(0, "</sub>");
                } else if (span instanceof RelativeSizeSpan) {
                    out.append(String.format("<span style=\"font-size:%sem;\">", ((RelativeSizeSpan) span).getSizeChange()));
                    closing.add(0, "</span>");
                } else if (span instanceof ImageSpan) {
                    // The image stands in the text as one placeholder character.
                    String src = ((ImageSpan) span).getSource();
                    image = src == null ? "<img>" : "<img src=\"" + TextUtils.htmlEncode(src) + "\">";
                }
            }
            if (image != null) {
                out.append(image);
            }
            for (int j = image == null ? i : next; j < next; j++) {
                char c = text.charAt(j);
                if (c == '<') {
                    out.append("&lt;");
                } else if (c == '>') {
                    out.append("&gt;");
                } else if (c == '&') {
                    out.append("&amp;");
                } else if (c == ' ') {
                    // HTML collapses spaces: keep leading and repeated ones as &nbsp;.
                    boolean plain = j > lineStart && text.charAt(j - 1) != ' ';
                    out.append(plain ? " " : "&nbsp;");
                } else if (Character.isHighSurrogate(c) && j + 1 < next) {
                    out.append("&#").append(Character.toCodePoint(c, text.charAt(j + 1))).append(';');
                    j++;
                } else if (c > 0x7E || c < ' ') {
                    out.append("&#").append((int) c).append(';');
                } else {
                    out.append(c);
                }
            }
            for (String tag : closing) {
                out.append(tag);
            }
        }
    }

    private int getSelStart() {
        return Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
    }

    private int getSelEnd() {
        return Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
    }

    private void changed() {
        if (listener != null) {
            listener.onTextChange(getHtml());
        }
    }

    // ---- character styles ----

    private void toggleStyle(Predicate<Object> matches, Object span) {
        int start = getSelStart();
        int end = getSelEnd();
        if (start == end) {
            return;
        }
        Editable text = getText();
        record();
        boolean covered = isCovered(text, start, end, matches);
        clearRange(text, start, end, matches);
        if (!covered) {
            applyMerged(text, start, end, span);
        }
        changed();
    }

    /** Sets span on [start, end), joining it with equal spans that end or start right there. */
    private static void applyMerged(Editable text, int start, int end, Object span) {
        List<Object> touching = new ArrayList<>(Arrays.asList(text.getSpans(start, start, CharacterStyle.class)));
        touching.addAll(Arrays.asList(text.getSpans(end, end, CharacterStyle.class)));
        for (Object other : touching) {
            int otherStart = text.getSpanStart(other);
            int otherEnd = text.getSpanEnd(other);
            if ((otherEnd == start || otherStart == end) && sameStyle(span, other)) {
                text.removeSpan(other);
                start = Math.min(start, otherStart);
                end = Math.max(end, otherEnd);
            }
        }
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private static boolean sameStyle(Object a, Object b) {
        if (a.getClass() != b.getClass()) {
            return false;
        } else if (a instanceof StyleSpan) {
            return ((StyleSpan) a).getStyle() == ((StyleSpan) b).getStyle();
        } else if (a instanceof ForegroundColorSpan) {
            return ((ForegroundColorSpan) a).getForegroundColor() == ((ForegroundColorSpan) b).getForegroundColor();
        } else if (a instanceof BackgroundColorSpan) {
            return ((BackgroundColorSpan) a).getBackgroundColor() == ((BackgroundColorSpan) b).getBackgroundColor();
        }
        return true;
    }

    private static boolean isCovered(Spanned text, int start, int end, Predicate<Object> matches) {
        List<int[]> ranges = new ArrayList<>();
        for (Object span : text.getSpans(start, end, CharacterStyle.class)) {
            if (matches.test(span)) {
                ranges.add(new int[] {text.getSpanStart(span), text.getSpanEnd(span)});
            }
        }
        ranges.sort((x, y) -> Integer.compare(x[0], y[0]));
        int pos = start;
        for (int[] range : ranges) {
            if (range[0] > pos) {
                break;
            }
            pos = Math.max(pos, range[1]);
        }
        return pos >= end;
    }

    /** Removes matching spans from [start, end), keeping their parts outside it. */
    private static void clearRange(Editable text, int start, int end, Predicate<Object> matches) {
        for (Object span : text.getSpans(start, end, CharacterStyle.class)) {
            if (!matches.test(span)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanEnd <= start || spanStart >= end) {
                continue;
            }
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(span, spanStart, start, flags);
            }
            if (spanEnd > end) {
                text.setSpan(copyOf(span), end, spanEnd, flags);
            }
        }
    }

    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof UnderlineSpan) {
            return new UnderlineSpan();
        } else if (span instanceof StrikethroughSpan) {
            return new StrikethroughSpan();
        } else if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else {
            return new BackgroundColorSpan(((BackgroundColorSpan) span).getBackgroundColor());
        }
    }

    // ---- lists: one BulletSpan or NumberSpan per line ----

    private static int lineEnd(CharSequence text, int lineStart) {
        int end = TextUtils.indexOf(text, '\n', lineStart);
        return end < 0 ? text.length() : end;
    }

    private static int lineType(Spanned text, int lineStart, int lineEnd) {
        int type = NONE;
        for (Object span : text.getSpans(lineStart, lineEnd, Object.class)) {
            if (!(span instanceof BulletSpan) && !(span instanceof NumberSpan)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart == lineStart || (spanStart < lineStart && spanEnd > lineStart)) {
                if (span instanceof NumberSpan) {
                    return NUMBER;
                }
                type = BULLET;
            }
        }
        return type;
    }

    private void toggleList(int type) {
        Editable text = getText();
        int start = getSelStart();
        int end = getSelEnd();
        int first = TextUtils.lastIndexOf(text, '\n', start - 1) + 1;
        record();
        // The lines touched by the selection (the cursor's line when nothing is selected).
        List<Integer> types = lineTypes(text);
        List<Integer> touched = new ArrayList<>();
        boolean all = true;
        int index = 0;
        for (int line = 0; ; line = lineEnd(text, line) + 1, index++) {
            if (line == first || (line > first && line < end)) {
                touched.add(index);
                all &= types.get(index) == type;
            }
            if (lineEnd(text, line) >= text.length()) {
                break;
            }
        }
        for (int i : touched) {
            types.set(i, all ? NONE : type);
        }
        applyLineTypes(text, types);
        changed();
    }

    private static List<Integer> lineTypes(Spanned text) {
        List<Integer> types = new ArrayList<>();
        for (int line = 0; ; line = lineEnd(text, line) + 1) {
            int lineEnd = lineEnd(text, line);
            types.add(lineType(text, line, lineEnd));
            if (lineEnd >= text.length()) {
                return types;
            }
        }
    }

    private void applyLineTypes(Editable text, List<Integer> types) {
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (span instanceof BulletSpan || span instanceof NumberSpan) {
                text.removeSpan(span);
            }
        }
        int index = 0;
        for (int line = 0; ; line = lineEnd(text, line) + 1, index++) {
            int lineEnd = lineEnd(text, line);
            int type = types.get(index);
            if (type != NONE) {
                int gap = (int) (getTextSize() / 2);
                Object span = type == BULLET ? new BulletSpan(gap) : new NumberSpan();
                text.setSpan(span, line, Math.min(lineEnd + 1, text.length()), Spanned.SPAN_PARAGRAPH);
            }
            if (lineEnd >= text.length()) {
                break;
            }
        }
    }

    /**
     * Gives every list line its own span. Lines created by inserting a line break in [from, to]
     * carry on the list of the line the break was typed in.
     */
    private void normalizeLists(int from, int to, int inherited) {
        Editable text = getText();
        List<Integer> types = lineTypes(text);
        if (inherited != NONE) {
            int index = 0;
            for (int line = 0; ; line = lineEnd(text, line) + 1, index++) {
                if (line > from && line <= to && types.get(index) == NONE) {
                    types.set(index, inherited);
                }
                if (lineEnd(text, line) >= text.length()) {
                    break;
                }
            }
        }
        applyLineTypes(text, types);
    }

    /** Numbered list item: draws "n." in its margin, n counted over the lines above. */
    private static class NumberSpan implements LeadingMarginSpan {
        @Override
        public int getLeadingMargin(boolean first) {
            return 64;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
            if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
                return;
            }
            Spanned spanned = (Spanned) text;
            int n = 1;
            int line = start;
            while (line > 0) {
                int previous = TextUtils.lastIndexOf(spanned, '\n', line - 2) + 1;
                if (lineType(spanned, previous, line - 1) != NUMBER) {
                    break;
                }
                n++;
                line = previous;
            }
            String label = n + ".";
            float width = p.measureText(label);
            c.drawText(label, dir > 0 ? x : x - width, baseline, p);
        }
    }

    // ---- undo / redo ----

    private static class Snapshot {
        final SpannableStringBuilder text;
        final int selStart;
        final int selEnd;

        Snapshot(Spanned source, int selStart, int selEnd) {
            text = new SpannableStringBuilder(source.toString());
            for (Object span : source.getSpans(0, source.length(), Object.class)) {
                if (span instanceof StyleSpan || span instanceof UnderlineSpan
                        || span instanceof StrikethroughSpan || span instanceof ForegroundColorSpan
                        || span instanceof BackgroundColorSpan || span instanceof BulletSpan
                        || span instanceof NumberSpan || span instanceof SubscriptSpan
                        || span instanceof RelativeSizeSpan || span instanceof ImageSpan) {
                    text.setSpan(span, source.getSpanStart(span), source.getSpanEnd(span),
                            source.getSpanFlags(span));
                }
            }
            this.selStart = selStart;
            this.selEnd = selEnd;
        }
    }

    private void record() {
        undoStack.push(new Snapshot(getText(), getSelStart(), getSelEnd()));
        if (undoStack.size() > MAX_HISTORY) {
            undoStack.removeLast();
        }
        redoStack.clear();
        typingEnd = -1;
    }

    private void step(ArrayDeque<Snapshot> from, ArrayDeque<Snapshot> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(new Snapshot(getText(), getSelStart(), getSelEnd()));
        Snapshot snapshot = from.pop();
        restoring = true;
        setText(new SpannableStringBuilder(snapshot.text));
        restoring = false;
        int len = getText().length();
        setSelection(Math.min(snapshot.selStart, len), Math.min(snapshot.selEnd, len));
        typingEnd = -1;
        changed();
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (restoring) {
                return;
            }
            // A run of typed characters is one undo step; a space or line break ends the run.
            if (!(count == 0 && after == 1 && start == typingEnd)) {
                record();
            }
            Spanned text = (Spanned) s;
            int lineStart = TextUtils.lastIndexOf(text, '\n', start - 1) + 1;
            listBefore = lineType(text, lineStart, lineEnd(text, lineStart));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (restoring) {
                return;
            }
            changeStart = start;
            changeEnd = start + count;
            boolean typed = before == 0 && count == 1 && !Character.isWhitespace(s.charAt(start));
            typingEnd = typed ? start + 1 : -1;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!restoring) {
                normalizeLists(changeStart, changeEnd, listBefore);
            }
            changed();
        }
    }
}
