/*
 * Reads and writes the local SQLite tables of saved series and episode playback progress through
 * the CriaBanco helper. Every method opens the database, runs one query or change, and closes it
 * before returning, so no connection stays open between calls. Rows are mapped to Series and
 * Episodio objects by column position, which depends on the column order in CriaBanco.onCreate.
 * For series that order is idSerie, nomeSerie, imagemSerie, ano, classificacao; for episodio it is
 * idEpisodio, tempoTotal, idTemporada, pause, idSerie.
 */
package tv.velnevan.teladedesenhos.Banco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Series;

public class BancoController {
    /**
     * Each method overwrites this with a freshly opened database and closes it before returning,
     * so between calls it refers to a closed database.
     */
    public SQLiteDatabase db;
    public CriaBanco banco;

    public BancoController(Context context){
        banco = new CriaBanco(context);
    }

    /**
     * Counts the series rows with this id. The result is 0 or 1 because idSerie is the primary
     * key, so 1 means the series is already saved.
     */
    public Integer verificaSerie(String id){
        db = banco.getReadableDatabase();
        Series series;
        List<Series> modelSerie = new ArrayList<Series>();
        String query = "SELECT * FROM series WHERE idSerie = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        if(cursor.getCount() > 0) {
            if (cursor.moveToFirst()){
                do{
                    series = new Series();
                    // Only the first three columns are read, and ano and classificacao stay unset,
                    // because the objects are only counted.
                    series.setIdSerie(cursor.getString(0));
                    series.setNomeSerie(cursor.getString(1));
                    series.setImagemSerie(cursor.getString(2));
                    modelSerie.add(series);
                }while (cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();
        return modelSerie.size();
    }
    /**
     * Returns every saved series sorted by name with all five columns filled; an empty table gives
     * an empty list rather than null.
     */
    public List<Series> consultaSerie(){
        db = banco.getReadableDatabase();
        Series series;
        List<Series> modelSerie = new ArrayList<Series>();
        String query = "SELECT * FROM series ORDER BY nomeSerie ASC";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() > 0) {
            if (cursor.moveToFirst()){
                do{
                    series = new Series();
                    series.setIdSerie(cursor.getString(0));
                    series.setNomeSerie(cursor.getString(1));
                    series.setImagemSerie(cursor.getString(2));
                    series.setAno(cursor.getString(3));
                    series.setClassificacao(cursor.getString(4));
                    modelSerie.add(series);
                }while (cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();
        return modelSerie;
    }
    /**
     * insert returns -1 when the row can't be written, for example when the idSerie is already
     * present. In that case the method returns false instead of throwing.
     */
    public boolean insereSerie(Series series){

        ContentValues valores;
        long resultados;
        db = banco.getWritableDatabase();
        valores = new ContentValues();
        valores.put("idSerie", series.getIdSerie());
        valores.put("nomeSerie", series.getNomeSerie());
        valores.put("imagemSerie", series.getImagemSerie());
        valores.put("ano",series.getAno());
        valores.put("classificacao",series.getClassificacao());
        resultados = db.insert("series", null, valores);
        db.close();
        if (resultados == -1)
            return false;
        else
            return true;
    }
    /**
     * Lists one series' saved episodes ordered by idEpisodio. Column 1 is tempoTotal, which is
     * stored through setTempo, and column 3 is the pause value.
     */
    public List<Episodio> consultaEpisodiosSerie(String idSerie){
        db = banco.getReadableDatabase();
        Episodio episodio;
        List<Episodio> modelEpisodio = new ArrayList<Episodio>();
        String query = "SELECT * FROM episodio WHERE idSerie = ? ORDER BY idEpisodio ASC";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idSerie)});
        if(cursor.getCount() > 0) {
            if (cursor.moveToFirst()){
                do{
                    episodio = new Episodio();
                    episodio.setIdEpisodio(cursor.getString(0));
                    episodio.setTempo(cursor.getInt(1));
                    episodio.setIdTemporada(cursor.getString(2));
                    episodio.setPause(cursor.getInt(3));
                    episodio.setIdSerie(cursor.getString(4));
                    modelEpisodio.add(episodio);
                }while (cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();
        return modelEpisodio;
    }
    /**
     * Writes new pause and tempoTotal values for an existing row. The two numbers are concatenated
     * into the SQL, while the id is bound as a parameter: pause 120 and tempo 1500 give UPDATE
     * EPISODIO SET pause = 120 , tempoTotal = 1500 WHERE idEpisodio = ?. The upper-case table name
     * still matches episodio because SQLite identifiers are case-insensitive. If the id is not
     * saved, no row changes and nothing reports it.
     */
    public void alteraEpisodio(Episodio episodio){
        String sql;
        db = banco.getWritableDatabase();
        sql = "UPDATE EPISODIO SET pause = "+episodio.getPause()+" , "+"tempoTotal"+" = " +episodio.getTempo() +" WHERE idEpisodio = ?";
        db.execSQL(sql, new Object[]{episodio.getIdEpisodio()});
        db.close();
    }
    /**
     * Inserts the episode with its own id instead of letting autoincrement choose one. A repeated
     * idEpisodio makes insert return -1, so the method returns false.
     */
    public boolean insereEpisodio(Episodio episodio){
    	ContentValues valores;
        long resultados;
        db = banco.getWritableDatabase();
        valores = new ContentValues();

        valores.put("idEpisodio", episodio.getIdEpisodio());
        valores.put("idTemporada", episodio.getIdTemporada());
        valores.put("pause",episodio.getPause());
        valores.put("tempoTotal",episodio.getTempo());
        valores.put("idSerie",episodio.getIdSerie());
        resultados = db.insert("episodio", null, valores);
        db.close();
        if (resultados == -1)
            return false;
        else
            return true;
    }

    /**
     * Deletes the progress row with this id; if no such row is saved, nothing changes.
     */
    public void excluirEp(Episodio episodio){
        db = banco.getWritableDatabase();
        db.delete("episodio", "idEpisodio=?", new String[]{String.valueOf(episodio.getIdEpisodio())});
        db.close();
    }
    /**
     * Removes only the series row; episodio rows that carry the same idSerie stay in place.
     */
    public void deleteSerie(String id){
        db = banco.getReadableDatabase();
        String where = "idSerie=?";
        db.delete("series", where, new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Uses the same column mapping as consultaEpisodiosSerie but filters by season id instead of
     * series id.
     */
    public List<Episodio> consultaEpisodiosTemporada(String idTemporada){
        db = banco.getReadableDatabase();
        Episodio episodio;
        List<Episodio> modelEpisodio = new ArrayList<Episodio>();
        String query = "SELECT * FROM episodio WHERE idTemporada = ? ORDER BY idEpisodio ASC";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idTemporada)});
        if(cursor.getCount() > 0) {
            if (cursor.moveToFirst()){
                do{
                    episodio = new Episodio();
                    episodio.setIdEpisodio(cursor.getString(0));
                    episodio.setTempo(cursor.getInt(1));
                    episodio.setIdTemporada(cursor.getString(2));
                    episodio.setPause(cursor.getInt(3));
                    episodio.setIdSerie(cursor.getString(4));
                    modelEpisodio.add(episodio);
                }while (cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();
        return modelEpisodio;
    }

    /**
     * The saved progress of one episode: its row, or an empty list when it has none.
     */
    public List<Episodio> findByEpisodeId(String idEpisodio){
        db = banco.getReadableDatabase();
        Episodio episodio;
        List<Episodio> modelEpisodio = new ArrayList<Episodio>();
        String query = "SELECT * FROM episodio WHERE idEpisodio = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idEpisodio)});
        // Without a getCount check, moveToFirst returning false on an empty result is what leaves
        // the list empty.
        if (cursor.moveToFirst()){
            do{
                episodio = new Episodio();
                episodio.setIdEpisodio(cursor.getString(0));
                episodio.setTempo(cursor.getInt(1));
                episodio.setIdTemporada(cursor.getString(2));
                episodio.setPause(cursor.getInt(3));
                episodio.setIdSerie(cursor.getString(4));
                modelEpisodio.add(episodio);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return modelEpisodio;
    }
}
