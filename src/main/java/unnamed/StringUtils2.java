/*
 * Static text helpers with no state. They cover Base64 and URL encoding that pass null or empty
 * input back unchanged; checks for numbers, URLs, email addresses, mobile numbers and alphanumeric
 * IDs; XML escaping; and price formatting by dividing by 100. They also extract regex matches,
 * render HTML with cached images and highlight keywords with colour spans. fromHtml is the one
 * helper that reaches beyond its arguments: it reads the AQuery cache, starts downloads and posts
 * an AppEvent when a missing image arrives.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 字符处理类
 */
public class StringUtils2 {

    public static String encodeBase64(String s) {
        // getBytes uses the platform default charset, the same one decodeBase64 uses through new
        // String, so text survives a round trip on one device.
        return TextUtils.isEmpty(s) ? s : Base64Codec.encode(s.getBytes());
    }

    public static String decodeBase64(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        byte[] bytes = Base64Codec.decode(s);
        // When Base64Codec.decode returns null the input comes back unchanged, so the result alone
        // does not show whether decoding happened.
        return bytes == null ? s : new String(bytes);
    }

    public static String decodeUrl(String string) {
        // The one-argument URLDecoder and URLEncoder forms use the platform default charset.
        return TextUtils.isEmpty(string) ? string : URLDecoder.decode(string);
    }

    public static String encodeUrl(String s) {
        return TextUtils.isEmpty(s) ? s : URLEncoder.encode(s);
    }

    public static boolean isNumeric(String str) {
        // Trims, then allows an optional minus sign and spaces before the digits: "- 12" and "42"
        // return true, while "1.5" and "   " return false.
        return str != null && !str.trim().equals("") && str.trim().matches("(-)?( )*\\d*");
    }

    public static String tryParseURL(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        } else {
            // Keeps the text before the first space: "ab cd" gives "ab". With no space, or a space
            // at index 0, the whole string is returned.
            int end = content.indexOf(" ");

            return end > 0 ? content.substring(0, end) : content;
        }
    }

    public static boolean isURL(String str) {
        // str must not be null, since Pattern.matcher throws on null.
        return Patterns.WEB_URL.matcher(str).matches();
    }

    public static boolean isBase64(String content) {
        // Needs a length that is a positive multiple of 4, with only the last group allowed one or
        // two '=' signs: "QQ==" matches, while "QQ=" and the empty string do not.
        String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(regex, content);
    }

    /**
     * Only null or a length of 0 counts; " " is not null here.
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNull(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * bin1 is 0, so 0 & ~bin2 is 0 and the result is just bin2: getCatalog(5) returns 5. A null
     * argument throws on intValue.
     */
    public static Integer getCatalog(Integer i) {
        int bin1 = Integer.valueOf(0).intValue();
        int bin2 = i.intValue();
        return bin1 & (~bin2) | bin2;
    }

    /**
     * XML escaping.
     **/
    public static String escapeXML(String s) {
        if (s == null) {
            return s;
        }
        // & is replaced first, so the ampersands the later replacements add are not escaped again:
        // "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;").replaceAll("\'", "&apos;")
                .replaceAll("\"", "&quot;");
    }

    /**
     * XML unescaping.
     **/
    public static String unEscapeXML(String s) {
        if (s == null) {
            return s;
        }
        // &amp; is restored last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return s.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&apos;", "\'").replaceAll("&quot;", "\"")
                .replaceAll("&amp;", "&");
    }

    /**
     * Format price.
     */
    public static String formatPrice(double price) {
        // Divides by 100 and prints at least one integer digit and exactly two decimals, so 5
        // gives "0.05" and 1234 gives "12.34".
        double yuan = price / 100.0;
        DecimalFormat df = new DecimalFormat("#0.00");

        return df.format(yuan);
    }

    /**
     * Format price.
     */
    public static String formatPrice(String priceStr) {
        // Unparsable text is logged and formatted as 0, giving "0.00". A null string makes
        // parseDouble throw NullPointerException, which this catch does not cover.
        double price = 0;
        try {
            price = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            Log.e("StringUtil.formatPrice error", e);
        }
        return formatPrice(price);
    }

    /**
     * 邮箱验证
     */
    public static boolean isValidEmailAddress(String emailAddress) {
        if (TextUtils.isEmpty(emailAddress)) {
            return false;
        }

        // Word characters around a single @, with '-', '+' or '.' joining parts before it, and at
        // least one dot-separated part after the domain.
        String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(emailAddress);
        return matcher.matches();
    }

    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        mobile = mobile.trim();
        // The +86 prefix is removed after trimming, so an 11-digit number starting with 1 passes
        // with or without it.
        if (mobile.startsWith("+86")) {
            mobile = mobile.substring(3);
        }

        return isNumeric(mobile) && mobile.startsWith("1") && mobile.length() == 11;
    }

    public static boolean isValidEin(String ein) {
        if (TextUtils.isEmpty(ein)) {
            return false;
        }

        ein = ein.trim();

        // After trimming, only 6 to 20 ASCII letters or digits match; any other character fails
        // the whole match.
        String check = "[0-9a-zA-Z]{6,20}";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(ein);
        return matcher.matches();
    }

    /**
     * Get regEx values in string.
     */
    public static List<String> getRegEx(String input, String regex) {
        // Collects every non-overlapping match in order; no match gives an empty list, never null.
        List<String> values = new ArrayList<String>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {
            String s = matcher.group();
            values.add(s);
        }
        return values;
    }

    /**
     * null 时返回空字符串,避免空指针异常
     */
    public static String safeString(String source) {
        if (source == null) {
            return "";
        } else {
            return source;
        }
    }

    /**
     * Null gives empty text. Images already in the AQuery cache are decoded and scaled. A missing
     * image starts a download into its cache file and meanwhile renders as an empty drawable; a
     * successful download posts AppEvent so listeners can render the HTML again.
     */
    public static CharSequence fromHtml(final String htmlText) {
        if (htmlText == null) {
            return "";
        }

        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                File cacheDir = AQUtility.getCacheDir(CoreApp.getInstance());
                File cacheFile = AQUtility.getCacheFile(cacheDir, source);

                if (cacheFile.exists()) {
                    String name = cacheFile.getAbsolutePath();
                    drawable = Drawable.createFromPath(name);

                    if (drawable != null) {
                        // From API 28 sizes are multiplied by density/2, and below that by density
                        // squared/2 with rounding; density 3 gives 1.5x and 4.5x respectively.
                        float density = DensityUtils.getDensity();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            density = density / 2f;
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density), (int) (drawable.getIntrinsicHeight() * density));
                        } else {
                            density = density * density / 2f;
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density + 0.5f), (int) (drawable.getIntrinsicHeight() * density + 0.5f));
                        }
                    }

                } else {
                    AQuery aq = new AQuery(CoreApp.getInstance());
                    // The download runs asynchronously, so this call returns at once with the
                    // empty drawable below.
                    aq.download(source, cacheFile, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File file, AjaxStatus status) {
                            // Only an HTTP 200 status posts the event; other results leave the
                            // image empty until a later render finds it cached.
                            if (status.getCode() == HttpURLConnection.HTTP_OK) {
                                // 通知加载
                                EventBus.getDefault().post(new AppEvent());
                            }
                        }
                    });
                }

                // An empty ColorDrawable with zero bounds is returned when the image is not cached
                // or fails to decode, so it takes no space.
                if (drawable == null) {
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setBounds(0, 0, 0, 0);
                    drawable = colorDrawable;
                }

                return drawable;
            }
        };

        return Html.fromHtml(htmlText, imageGetter, null);
    }

    public static CharSequence highlight(String content, String key) {
        // Uses the app's configured highlight colour.
        return highlight(AppConfig.getHighlightColor(), content, key);
    }

    public static CharSequence highlight(int highlightColor, String content, String key) {
        // Empty content or key returns the content as a plain String with no spans.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return content;
        }

        // Escapes each regex metacharacter so the key matches literally; backslash goes first so
        // the backslashes added for later characters are not doubled. Key "a.b" becomes the
        // pattern a\.b.
        String specialChars[] = new String[]{"\\", "*", ".", "?", "+", "$", "^", "[", "]", "(", ")", "{", "}", "|", "/"};
        String stringSearch = key;

        for (String speChar : specialChars) {
            stringSearch = stringSearch.replace(speChar, "\\" + speChar);
        }

        SpannableStringBuilder text = new SpannableStringBuilder(content);

        // Pattern and content are both lower-cased, so matching ignores case while spans use the
        // same offsets in the original content; key "Park" colours both "park" and "PARK".
        Pattern p = Pattern.compile(stringSearch.toLowerCase());
        Matcher m = p.matcher(String.valueOf(content).toLowerCase());

        while (m.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
            text.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    /**
     * A call with exactly one key string resolves to the fixed-arity overload above, so this one
     * runs only for zero keys, two or more keys or an explicit array. Here each key is a raw,
     * case-sensitive regex, and spans from different keys may overlap.
     */
    public static SpannableString highlight(int highlightColor, String content, String... keys) {
        SpannableString text = new SpannableString(content);

        for (String key : keys) {
            Pattern p = Pattern.compile(key);
            Matcher m = p.matcher(text);

            while (m.find()) {
                ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
                text.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return text;
    }
}
