/*
 * Stores a context and then calls initService from the constructor, which runs before any subclass
 * field initializers.
 */
package es.welvelio.bookbreader.service;

import android.content.Context;

public abstract class AbstractService {

    protected final Context context;

    public AbstractService(Context context) {
        this.context = context;
        initService();
    }

    protected abstract void initService();
}
