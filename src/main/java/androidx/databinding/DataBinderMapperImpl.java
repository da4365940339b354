package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by name. It adds the app module's mapper;
 * that one names the binding-adapters mapper and the task module's TaskDataBinderMapper in its
 * collectDependencies, and MergedDataBinderMapper adds those in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zenverio.goms.databinding.DataBinderMapperImpl());
    }
}
