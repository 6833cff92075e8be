// Stand-in for in.uncod.android.bypass.Bypass (bypass 1.1, an apklib with native code), which is
// not served here. The markdown is turned into HTML by commonmark and then into spans by
// android.text.Html.
package in.uncod.android.bypass;

import android.content.Context;
import android.text.Html;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class Bypass {

    private final Parser parser = Parser.builder().build();
    private final HtmlRenderer renderer = HtmlRenderer.builder().build();

    /**
     * This stub ignores the context, while the real Bypass reads display metrics from it to size
     * its spans.
     */
    public Bypass(final Context context) {
    }

    /**
     * Links in the markdown become URLSpans, so a TextView with LinkMovementMethod opens them.
     */
    public CharSequence markdownToSpannable(final String markdown) {
        final String html = renderer.render(parser.parse(markdown));
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
