/*
 * Stores a list of items of one class through Gson in the USER scope of PreferenceStore. Every
 * public method is synchronized and goes through load, which parses the stored JSON. The methods
 * that change the list also go through save, which writes the whole list back. So concurrent add
 * and remove calls on one instance do not lose each other's items.
 */
package com.eldevex.brightstamps.sdk.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Collection persisted as a JSON array under one key of the USER preferences, so queued items
 * survive a restart, and clearing the user data drops them with the rest of that user's data.
 * <p>
 * Nothing is held in memory: every call reads the stored array and every change writes it back,
 * so the queue never disagrees with the preferences. Elements therefore are copies; remove(Object)
 * matches an element by its JSON form, so an element taken from toArray() or getAll() removes the
 * stored item equal to it.
 */
public class PreferenceQueue<T> extends AbstractCollection<T> {

    private final Context context;
    private final String prefKey;
    private final Gson gson = new Gson();
    /**
     * Built from itemClass because T is erased at run time. Gson needs List of itemClass to turn
     * the JSON back into items of that class and not into maps.
     */
    private final Type listType;

    public PreferenceQueue(final Context context, final Class<T> itemClass, final String prefKey) {
        this.context = context;
        this.prefKey = prefKey;
        this.listType = TypeToken.getParameterized(List.class, itemClass).getType();
    }

    @Override
    public synchronized boolean add(final T item) {
        final List<T> items = load();
        // Each add parses and writes the whole queue, so its cost grows with the number of queued
        // items.
        items.add(item);
        save(items);
        // Duplicates are allowed, so add always reports a change.
        return true;
    }

    /**
     * Removes the first stored element whose JSON equals that of the given object.
     */
    @Override
    public synchronized boolean remove(final Object item) {
        final List<T> items = load();
        // Any object with the same JSON matches, even a different instance. Only the first match
        // is removed, so of two identical items one stays.
        final String json = gson.toJson(item);
        for (int i = 0; i < items.size(); i++) {
            if (json.equals(gson.toJson(items.get(i)))) {
                items.remove(i);
                save(items);
                return true;
            }
        }
        return false;
    }

    /**
     * A snapshot of the queued elements, oldest first.
     */
    public synchronized List<T> getAll() {
        // load builds a new list on every call, so changing the returned list never touches the
        // stored queue.
        return load();
    }

    /**
     * Iterates a snapshot; it does not support remove().
     */
    @Override
    public synchronized Iterator<T> iterator() {
        return Collections.unmodifiableList(load()).iterator();
    }

    @Override
    public synchronized Object[] toArray() {
        return load().toArray();
    }

    @Override
    public synchronized int size() {
        // size parses the whole array too. Calling size and then getAll parses it twice, and
        // another thread's add in between can make the two disagree.
        return load().size();
    }

    private List<T> load() {
        final String json = PreferenceStore.getString(context, PreferenceStore.PreferenceScope.USER,
                prefKey, null);
        // No stored value, or the JSON null, gives an empty list, so a queue that was never
        // written reads as empty.
        final List<T> items = json == null ? null : gson.<List<T>>fromJson(json, listType);
        return items == null ? new ArrayList<T>() : items;
    }

    private void save(final List<T> items) {
        // PreferenceStore.putString uses apply, which updates the in-memory preferences at once,
        // so the next load sees the change before the disk write ends.
        PreferenceStore.putString(context, PreferenceStore.PreferenceScope.USER, prefKey,
                gson.toJson(items, listType));
    }
}
