/*
 * Creates and versions desenhos.db, the SQLite file that BancoController reads and writes.
 * onCreate builds the series and episodio tables when the file is first made. onUpgrade drops both
 * tables and rebuilds them, so raising the version passed to super erases every saved series and
 * episode.
 */
package tv.velnevan.teladedesenhos.Banco;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CriaBanco extends SQLiteOpenHelper {
    private static final String NOME_BANCO = "desenhos.db";
    public CriaBanco(Context context) {
        // Version 3 means a file created at version 1 or 2 runs onUpgrade when opened and loses
        // its rows.
        super(context, NOME_BANCO, null, 3);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE series(" +
                     "idSerie integer primary key unique," +
                     "nomeSerie VARCHAR(50)," +
                     "imagemSerie TEXT," +
                     "ano VARCHAR(5)," +
                     "classificacao VARCHAR(5)" +
                     ");";
        db.execSQL(sql);
        // episodio has no foreign key to series; its idSerie is a plain integer column.
        sql = "CREATE TABLE episodio (" +
              "idEpisodio integer primary key autoincrement," +
              "tempoTotal integer," +
              "idTemporada integer," +
              "pause integer," +
              "idSerie integer" +
              ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS series";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS episodio";
        db.execSQL(sql);

        onCreate(db);
    }
}
