/*
 * Records the database migration outcome in private preferences: "succeeded" when status is 0,
 * "failed" for any other value, such as 1 or -1.
 */
package app.printer;

import android.content.Context;
import android.content.SharedPreferences;

public final class MigrationSettings {
	public static void saveMigrationStatus(Context c, int status) {
		SharedPreferences.Editor e = c.getSharedPreferences("SollaVikSettings",
				Context.MODE_PRIVATE).edit();
		e.putString("key_db_migration_status",
				status == 0 ? "succeeded"
						: "failed");
		e.apply();
	}
}
