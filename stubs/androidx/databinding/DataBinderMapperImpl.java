// Stands in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler writes
// for an app and which DataBindingUtil (databinding-runtime) creates: it joins the mappers of the
// modules that use data binding, here only the image picker's.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dorvinia.cylavik.plugin.imagepicker.DataBinderMapperImpl());
    }
}
