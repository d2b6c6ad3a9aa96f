/*
 * Keeps per-event-name occurrence counts in an insertion-ordered map. increment, clear and toJson
 * are all synchronized on the same instance, so counts can be bumped from several threads and read
 * out as a JSON object string at any time.
 */
package com.ralrarex.approovsdk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//
// Helper class for counting the number of some event types
//
class EventCounter {
	// logger to log any errors
	private EventLogger logger;

	// map holding the running counts
	private Map<String, Integer> counts;

	// get map as a JSON object string
	synchronized String toJson() {
		// If any put throws, the partly filled object is discarded, message 1091 is logged and the
		// literal "{}" is returned instead.
		JSONObject obj = new JSONObject();
		try {
			for (Map.Entry<String,Integer> e : counts.entrySet()) {
				obj.put(e.getKey(), e.getValue());
			}
		}
		catch (JSONException exception) {
			logger.log(1091);
			return "{}";
		}
		return obj.toString();
	}

	// increment count for the given event type
	synchronized void increment(String event) {
		Integer count = counts.get(event);
		if (count == null)
			count = 1;
		else
			count += 1;
		counts.put(event, count);
	}

	// construct the event counter
	EventCounter(EventLogger logger) {
		this.logger = logger;
		counts = new LinkedHashMap<String, Integer>();
	}

	// clears the counts map
	synchronized void clear() {
		counts.clear();
	}
}
