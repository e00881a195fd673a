// Stand-in for DBFlow 4 (not served here): a model that stores itself through its class's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() { return adapter().save(this); }

    public boolean update() { return adapter().update(this); }

    public boolean delete() { return adapter().delete(this); }

    public boolean exists() { return adapter().exists(this); }
}
