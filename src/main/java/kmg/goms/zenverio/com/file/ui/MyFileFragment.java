/*
 * Supplies the "my_file" data type and reports that no refresh is needed to the FileBaseFragment
 * it extends. Instances come from newInstance through the single static CompanionFactory.
 */
package kmg.goms.zenverio.com.file.ui;

/**
 * 我的文件Fragment
 *
 */
public final class MyFileFragment extends FileBaseFragment {
    public static final CompanionFactory Companion = new CompanionFactory();

    @Override
    public boolean needRefresh() {
        return false;
    }

    @Override
    public String getDataType() {
        return "my_file";
    }

    public final static class CompanionFactory {
        public final MyFileFragment create() {
            return new MyFileFragment();
        }

        private CompanionFactory() {
        }
    }

    public static final MyFileFragment newInstance() {
        return MyFileFragment.Companion.create();
    }
}
