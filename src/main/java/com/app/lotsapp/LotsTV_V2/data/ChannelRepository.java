/*
 * Stores favourite channels in the table favoritos of favoritos.db, version 1. onCreate builds the
 * table the first time the database is opened. The id primary key keeps one row per channel. Links
 * and genre are not stored, so a favourite that is read back has an empty links list.
 */
package com.app.lotsapp.LotsTV_V2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.lotsapp.LotsTV_V2.Channel;

import java.util.ArrayList;

/**
 * Favourite channels, one row per channel id with what its card shows.
 */
public class ChannelRepository extends SQLiteOpenHelper {

    public ChannelRepository(Context context) {
        super(context, "favoritos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favoritos (id TEXT PRIMARY KEY, nombre TEXT, uri TEXT, img TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Channel> getFavorites() {
        ArrayList<Channel> channels = new ArrayList<>();
        // The query returns all columns in declared order, so indexes 0 to 3 are id, nombre, uri
        // and img. The setters below depend on that order.
        Cursor cursor = getReadableDatabase().query("favoritos", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Channel channel = new Channel();
            channel.setId(cursor.getString(0));
            channel.setName(cursor.getString(1));
            channel.setUri(cursor.getString(2));
            channel.setImage(cursor.getString(3));
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    /**
     * Every row is read in full to collect the ids. An empty table gives an empty list.
     */
    public ArrayList<String> getFavoriteIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Channel channel : getFavorites()) {
            ids.add(channel.getId());
        }
        return ids;
    }

    /**
     * Returns the new row id, or -1 when the channel is already a favourite.
     */
    public long addFavorite(Channel channel) {
        ContentValues values = new ContentValues();
        values.put("id", channel.getId());
        values.put("nombre", channel.getName());
        values.put("uri", channel.getUrl());
        values.put("img", channel.getLogo());
        // CONFLICT_IGNORE leaves the existing row unchanged on a repeated id instead of replacing
        // it.
        return getWritableDatabase().insertWithOnConflict("favoritos", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(String id) {
        // Deleting an id that is not stored changes nothing and raises no error.
        getWritableDatabase().delete("favoritos", "id = ?", new String[]{id});
    }
}
