/*
 * Tracks sessions by integer index in a HashMap, each with a name, an item list, added lines, a
 * counter and a flag. addSession registers an index only once. Mutators and getCount ignore
 * unknown indices, but getJoinedItems needs the index to exist. The summary methods scan every
 * session and look only at their counts, so the map's iteration order does not affect them.
 */
package kr.sysalin.eggconvo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SessionTracker {

	private Map<Integer, Session> sessions;

	/**
	 * A non-static inner class, so each Session is tied to the tracker that created it.
	 */
	public class Session {
		public String name;
		public List<String> items;
		List<String> lines;
		int count;
		private boolean flagged;

		Session(String name, List<String> items) {
			this.name = name;
			this.items = items;
			this.lines = new ArrayList<>();
			this.count = 0;
			this.flagged = false;
		}

		void addLine(String newLine) {
			// Inserting at position size() places the new line at the end.
			lines.add(lines.size(), newLine);
		}

		void increment() {
			count++;
		}

		void setFlagged(boolean flagged) {
			this.flagged = flagged;
		}
	}

	public SessionTracker() {
		sessions = new HashMap<>();
	}

	/**
	 * The first call for an index wins, and later calls with the same index change nothing. The
	 * items list is stored as passed.
	 */
	public void addSession(int index, String name, List<String> items) {
		if (!sessions.containsKey(index)) {
			sessions.put(index, new Session(name, items));
		}
	}

	public void addLine(int index, String newLine) {
		if (sessions.containsKey(index)) {
			sessions.get(index).addLine(newLine);
		}
	}

	/**
	 * Behaves the same as addLine: the text becomes a new line and is not joined to the last one.
	 */
	public void appendLine(int index, String toAppend) {
		if (sessions.containsKey(index)) {
			sessions.get(index).addLine(toAppend);
		}
	}

	public void incrementCount(int index) {
		if (sessions.containsKey(index)) {
			sessions.get(index).increment();
		}
	}

	/**
	 * Returns 0 for an unknown index, which looks the same as a session that was never
	 * incremented.
	 */
	public int getCount(int index) {
		if (!sessions.containsKey(index)) {
			return 0;
		} else {
			return sessions.get(index).count;
		}
	}

	/**
	 * A missing idx makes get return null, and reading its items then throws. For example, items
	 * [a, b, c] give "a, b, c" and an empty list gives "".
	 */
	public String getJoinedItems(int idx) {
		StringBuilder sb = new StringBuilder();
		List<String> items = sessions.get(idx).items;
		Iterator<String> iterator = items.iterator();
		while (iterator.hasNext()) {
			sb.append(iterator.next());
			if (iterator.hasNext()) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	public int countNonZero() {
		int count = 0;
		for (Integer index : sessions.keySet()) {
			if (sessions.get(index).count > 0) {
				count++;
			}
		}

		return count;
	}

	/**
	 * The format receives two ints: the number of sessions whose count is 0, then the total number
	 * of sessions. For example, counts {0, 2, 0} with "%d/%d" give "2/3".
	 */
	public String formatProgress(String format) {
		int completed = 0;
		int max = 0;
		for (Integer i : sessions.keySet()) {
			if (sessions.get(i).count == 0) {
				completed++;
			}
			max ++;
		}

		return String.format(format, completed, max);
	}

	public void setFlag(int index, boolean flagged) {
		if (sessions.containsKey(index)) {
			sessions.get(index).setFlagged(flagged);
		}
	}

	/**
	 * Returns false for an unknown index.
	 */
	public boolean isFlagged(int index) {
		return sessions.containsKey(index) && sessions.get(index).flagged;
	}

}
