package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up: it hands on to the app's own mapper (and through it to the
 * data-binding library's), as the data-binding build step would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Every lookup DataBindingUtil makes is passed on to the app's generated mapper.
    addMapper(new com.video.downloader.DataBinderMapperImpl());
  }
}
