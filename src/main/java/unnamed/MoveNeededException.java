package unnamed;

import org.json.JSONObject;

// Exception built from a JSON "move needed" reply, keeping its fields.
public final class MoveNeededException extends Exception {

    public final int daysLeft;

    /** Defaults to 15 when the reply has no value. */
    public final int cooldownDays;

    public final String model;

    public MoveNeededException(JSONObject json) {
        super("move needed");
        // optInt gives 0 and optString gives "" when the key is missing.
        this.daysLeft = json.optInt("days_left");
        this.cooldownDays = json.optInt("cooldown_days", 15);
        this.model = json.optString("model");
    }
}
