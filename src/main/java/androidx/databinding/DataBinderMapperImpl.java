/*
 * A merged mapper with just the app's generated mapper, so every binding lookup goes through it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's bindings (net.galsabex.pet.DataBinderMapperImpl,
 * which also brings in the library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new net.galsabex.pet.DataBinderMapperImpl());
    }
}
