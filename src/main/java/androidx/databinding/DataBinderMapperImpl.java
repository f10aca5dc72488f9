package androidx.databinding;

/** The app's merged binding mapper, which DataBindingUtil loads by this name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.bralaro.com.DataBinderMapperImpl());
    }
}
