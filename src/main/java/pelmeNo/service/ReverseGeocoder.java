/*
 * Looks up a street address for a photo's GPS position by sending an HTTP GET to a
 * reverse-geocoding web service. It reads a few fields from the JSON reply by plain text search
 * and writes "street, postcode area" as the photo's title when the photo has none. Every outcome
 * is reported to the rest of the application as an ErrMsg event, and exceptions do not escape.
 */
package pelmeNo.service;

import event.Event;
import event.EventParams;

import kotlin.text.StringsKt;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import com.github.kevinsawicki.http.HttpRequest;
import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;
import pelmeNo.config.AppConstants;
import pelmeNo.i18n.Messages;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.data.Photo;

/**
 * Service class that handles the reverse geocoding.
 */
public final class ReverseGeocoder {

	public static final ReverseGeocoder INSTANCE = new ReverseGeocoder();

	private static final String MAP_QUEST_URL = "http://www.mapquestapi.com/geocoding/v1/reverse";

	private static final String API_KEY = "YOUR_MAPQUEST_API_KEY";

	private static final String STATUS_CODE_KEY = "\"statuscode\":";
	private static final String STREET_KEY = "\"street\":\"";
	private static final String POSTAL_CODE_KEY = "\"postalCode\":\"";
	private static final String ADMIN_AREA_KEY = "\"adminArea5\":\"";

	private ReverseGeocoder() { }

	public final void reverseGeocode(Photo bean) {
		// Each call first fires an ErrMsg event with a blank message, ahead of any message for the
		// outcome.
		showError(" ");

		GeoCoordinate coordinate = bean.getPosition();
		if (coordinate == null) {
			showError(Messages.INSTANCE.getString("ReverseGeoCoding.noGPSData"));
			return;
		}
		
        // A TreeMap sends the query parameters sorted by name.
        Map<String, String> data = new TreeMap();
		data.put("key", API_KEY);
		// Builds "lat,lng" by string concatenation, for example "48.85,2.35".
		data.put("location", "" + coordinate.getLatitude() + ',' + coordinate.getLongitude());

		try {
			// The true argument makes HttpRequest URL-encode the parameters into the query string.
			HttpRequest response = HttpRequest.get(AppConstants.INSTANCE.serverUrl(MAP_QUEST_URL), data, true) 
					.followRedirects(false)
					.accept("application/json")
					.readTimeout(200)
					.connectTimeout(1000)
					.userAgent("PelmeNo V1.8.3");

			if (response.ok()) {
				String body = response.body();
				// The status must be exactly "0"; for a key without a trailing quote, extractValue
				// reads up to the next comma, so "statuscode":0, yields "0". A missing key gives
				// null, which also counts as an error.
				if(!Objects.equals(extractValue(body, STATUS_CODE_KEY), "0")) {
					showError(Messages.INSTANCE.getString("ReverseGeoCoding.unknownError"));
				}
				else {
					String streetValue = extractValue(body, STREET_KEY);
					if(streetValue==null) {
						streetValue = "";
					}
					String postalCodeValue = extractValue(body, POSTAL_CODE_KEY);
					if(postalCodeValue==null) {
						postalCodeValue = "";
					}
					String adminAreaValue = extractValue(body, ADMIN_AREA_KEY);
					if(adminAreaValue==null) {
						adminAreaValue = "";
					}
					if (!bean.hasTitle()) {
						// Missing parts become empty strings, so a reply with only a postal code
						// of 75001 still gives the title ", 75001 ".
						bean.setTitle(streetValue + ", " + postalCodeValue + ' ' + adminAreaValue);
					}
				}
			} 
			else {
				int code = response.code();

				// A negative code counts as an unknown error; 503 gets its own message, and any
				// other code is appended to a generic HTTP message.
				if (code < 0) {
					showError(Messages.INSTANCE.getString("ReverseGeoCoding.unknownError"));
				} else if (code == 503) {
					showError(Messages.INSTANCE.getString("ReverseGeoCoding.tooSpeed"));
				} else {
					showError(Messages.INSTANCE.getString("ReverseGeoCoding.noHTTPError") + code);
				}
			}
		} catch (HttpRequestException e) {
			showError(Messages.INSTANCE.getString("ReverseGeoCoding.noConnexion") + " (" + e.getMessage() + ")");
		}
	}

	/**
	 * Returns the text after the first occurrence of key, for example "street":"Main St" gives
	 * Main St. It returns null when the key is absent, when no terminator follows, or when the
	 * value is empty.
	 */
	private final String extractValue(String text, String key) {
		int index = StringsKt.indexOf(text, key, 0, false);
		if (index >= 0) {
			int startIndex = index + key.length();
			// quoted values end at the next quote, other values at the next comma
			int endIndex = StringsKt.endsWith(key, "\"", false) 
					? StringsKt.indexOf(text, "\"", startIndex, false) 
					: StringsKt.indexOf(text, ",", startIndex, false);
			if (endIndex > startIndex) {
				return text.substring(startIndex, endIndex);
			}
		}
		return null;
	}

	/**
	 * Sends the text as the "Message" parameter of an "ErrMsg" event.
	 */
	private final void showError(String message) {
		Event.COMPANION.fire("ErrMsg", new EventParams().put("Message", message));
	}
}
