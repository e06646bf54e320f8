package ch999.app.UI.common.model.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay client's answer, a string like resultStatus={9000};memo={...};result={...},
 * read for its status and memo. "9000" means the payment succeeded.
 */
public class Result {
	private static final Pattern NEXT_PART = Pattern.compile("\\};\\w+=\\{");
	private String resultStatus = "";
	private String memo = "";

	public Result(String rawPayResult) {
		// A null answer leaves status and memo empty, so the status name is empty too.
		if (rawPayResult == null)
			return;
		resultStatus = getValue(rawPayResult, "resultStatus");
		memo = getValue(rawPayResult, "memo");
	}

	// The text between "key={" and the "}" that closes it: the one before the next ";name={",
	// or the last "}" when the part is the final one (a value may itself hold braces).
	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		// Matching ";key={" rather than "key={" keeps a key from matching inside a longer key
		// name, e.g. memo inside xmemo.
		int begin = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (begin < 0)
			return "";
		begin = raw.indexOf(prefix, begin) + prefix.length();
		Matcher next = NEXT_PART.matcher(raw);
		// For resultStatus={9000};memo={};result={x}, the status value ends at "};memo={", giving
		// "9000".
		int end = next.find(begin) ? next.start() : raw.lastIndexOf("}");
		// An empty part or one with no closing brace gives an empty string rather than throwing.
		return end < begin ? "" : raw.substring(begin, end);
	}

	public String getResultStatusCode() {
		return resultStatus;
	}

	public String getResultStatusName() {
		// Codes not listed here fall back to memo, which is empty when the answer has none.
		if ("9000".equals(resultStatus))
			return "支付成功";
		if ("8000".equals(resultStatus))
			return "支付结果确认中";
		if ("4000".equals(resultStatus))
			return "支付失败";
		if ("6001".equals(resultStatus))
			return "支付已取消";
		if ("6002".equals(resultStatus))
			return "网络连接出错";
		return memo;
	}
}
