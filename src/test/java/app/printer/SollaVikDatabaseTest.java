/*
 * Runs the app's database helper on Robolectric's SQLite. The first test saves an account through
 * AccountStore2, reads the raw row to show that name and password are not stored as given, then
 * finds, matches and deletes it through the DAO. The second builds the version 40 schema by hand
 * under the helper's file name and sets user_version to 40. Opening it through the helper must
 * then upgrade it to 48 while keeping rows, renaming the hosted service and re-storing the clear
 * account. closeDatabase closes a helper after each test.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's database on real SQLite: accounts keep their credentials encrypted and read back in
 * clear, and an install of the oldest known version keeps its rows through the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class SollaVikDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        new SollaVikDatabase(context).close();
    }

    @Test
    public void accountIsStoredEncryptedAndReadBackInClear() {
        AccountDao dao = new AccountStore2();
        // The constructor arguments here are user name, organization, server URI, password and
        // type; the password later reads back as domain.
        PONAccount saved = dao.saveAccount(context, new PONAccount("ann@example.com", "Office", "https://print.example", "secret", "type"));

        String[] raw = rawAccount(saved.accountId);
        // The raw name and password columns, read straight through SQL, must differ from the
        // values that were saved.
        assertNotEquals("ann@example.com", raw[0]);
        assertNotEquals("secret", raw[1]);

        // Looking up by the id as a string returns the single saved row with its fields readable
        // again.
        List<PONAccount> read = dao.findAccounts(context, null, String.valueOf(saved.accountId));
        assertEquals(1, read.size());
        assertEquals("ann@example.com", read.get(0).userName);
        assertEquals("secret", read.get(0).domain);
        assertEquals("https://print.example", read.get(0).serverUri);
        assertEquals("Office", read.get(0).organization);
        // An example account with only the user name and server filled in, the rest empty, still
        // matches the one row.
        assertEquals(1, dao.findAccounts(context, null, new PONAccount("ann@example.com", "", "https://print.example", "", "")).size());
        // deleteAccounts returns how many rows it removed, 1 here, and afterwards a lookup with a
        // null filter finds nothing.
        assertEquals(1, dao.deleteAccounts(context, new String[]{String.valueOf(saved.accountId)}));
        assertTrue(dao.findAccounts(context, null, (String) null).isEmpty());
    }

    /** Version 40: accounts in clear, no print-job printer or parent tables, no service extras. */
    @Test
    public void upgradeFromVersion40KeepsRows() {
        // The file must have the name the helper opens, so that this hand-made database is the one
        // the helper upgrades.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("sollavik3"), null);
        old.execSQL("create table accounts (_id INTEGER PRIMARY KEY, name text not null, password text not null, email text not null, login_name text not null, type text)");
        old.execSQL("create table saved_printers (_id INTEGER PRIMARY KEY, printer_id text unique, printer_text text)");
        old.execSQL("create table selected_printer (_id INTEGER PRIMARY KEY, printer_id text unique, printer_text text)");
        old.execSQL("create table print_jobs (_id INTEGER PRIMARY KEY, key_print_time text not null, key_document_path text not null)");
        old.execSQL("create table print_services (_id INTEGER PRIMARY KEY, name text, url text not null unique, host text, path text, type integer, id integer, source integer, is_enabled integer, is_reachable integer, rate integer)");
        old.execSQL("create table cached_search_printers (_id INTEGER PRIMARY KEY)");
        // In the old layout the account is in clear: name holds the user name and password the
        // password. email and login_name hold the organization and the server.
        old.execSQL("insert into accounts (name, password, email, login_name, type) values ('bob', 'pw', 'Org', 'https://print.example', 't')");
        old.execSQL("insert into saved_printers (printer_id, printer_text) values ('p1', '<printer/>')");
        old.execSQL("insert into print_jobs (key_print_time, key_document_path) values ('20240101T120000', '/doc.pdf')");
        old.execSQL("insert into print_services (name, url, host, source) values ('Hosted', 'https://www.directory.example/DirSearch', 'universal', 0)");
        // setVersion writes user_version. With 40 stored, opening through the helper runs its
        // upgrade path from 40 onward.
        old.setVersion(40);
        old.close();

        // getWritableDatabase opens the file and runs the upgrade, so the version reads 48
        // afterwards.
        SQLiteDatabase db = new SollaVikDatabase(context).getWritableDatabase();
        assertEquals(48, db.getVersion());
        assertEquals("p1", single(db, "select printer_id from saved_printers"));
        assertEquals("/doc.pdf", single(db, "select key_document_path from print_jobs"));
        // The upgrade renames the hosted service row from Hosted to Cloud Hosted.
        assertEquals("Cloud Hosted", single(db, "select name from print_services"));
        // parent_printers did not exist at version 40. This query fails if the upgrade did not
        // create the table, and the count shows it starts empty.
        assertEquals("0", single(db, "select count(*) from parent_printers"));

        PONAccount account = new AccountStore2().findAccounts(context, null, (String) null).get(0);
        assertEquals("bob", account.userName);
        assertEquals("pw", account.domain);
        // The DAO reads the account back as bob, but the raw name column no longer holds bob, so
        // the upgrade re-stored the clear row.
        assertNotEquals("bob", rawAccount(account.accountId)[0]);
    }

    /**
     * The row for this id must exist: with no row, moveToFirst fails and getString throws.
     */
    private String[] rawAccount(int id) {
        SQLiteDatabase db = new SollaVikDatabase(context).getReadableDatabase();
        Cursor c = db.rawQuery("select name, password from accounts where _id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        String[] row = {c.getString(0), c.getString(1)};
        c.close();
        return row;
    }

    /**
     * Returns the first column of the first row as text. count(*) comes back as its decimal
     * string, so an empty table gives "0".
     */
    private static String single(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }
}
