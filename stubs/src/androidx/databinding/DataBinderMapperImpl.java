// Stand-in for androidx.databinding's runtime (not served): the app-level mapper the data-binding compiler generates, adding the app's mapper (whose collectDependencies() brings the others); named by package so the build compiles while the app's mapper is kept out of it.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.veltetia.cloudstorage");
    }
}
