package androidx.databinding;

/** Entry mapper that DataBindingUtil loads (normally generated): hands over to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belvofen.webtv.client.DataBinderMapperImpl());
  }
}
