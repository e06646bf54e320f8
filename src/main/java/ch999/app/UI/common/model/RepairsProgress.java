package ch999.app.UI.common.model;

/**
 * One step of a repair's progress: two texts and its state.
 */
public class RepairsProgress {
	private String stats1;
	private String stats2;
	private int stats;

	/**
	 * Stores the two texts and the state as given; there are no getters.
	 */
	public RepairsProgress(String stats1, String stats2, int stats) {
		this.stats1 = stats1;
		this.stats2 = stats2;
		this.stats = stats;
	}
}
