#!/usr/bin/env python3
# Stand-in for the data-binding compiler (not served): writes the <Name>Binding and <Name>BindingImpl
# classes of each data-binding layout whose classes are not in src/main/java.
"""
A data-binding layout is a plain layout whose root view carries android:tag="layout/<name>_0".
Each view with an android:id becomes a public final field of <Name>Binding (id tv_title -> tvTitle,
type from the XML tag); <include android:id=... layout="@layout/x"/> of a data-binding layout x becomes
a field of type XBinding. The package is the one of the DataBinderMapperImpl that lists the layout.
Usage: generate_bindings.py <project dir> <output dir>
"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
APP_PACKAGE = 'com.veltetia.cloudstorage'
VIEW_PACKAGE = {'View': 'android.view', 'ViewGroup': 'android.view', 'ViewStub': 'android.view',
                'TextureView': 'android.view', 'SurfaceView': 'android.view', 'WebView': 'android.webkit'}
NOT_VIEWS = {'requestFocus', 'tag', 'fragment', 'merge'}


def class_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_') if p)


def field_name(id_name):
    parts = [p for p in re.split('[^a-zA-Z0-9]', id_name) if p]
    first = parts[0]
    if len(first) > 1 and not (first[0].isupper() and first[1].isupper()):
        first = first[0].lower() + first[1:]
    return first + ''.join(p[0].upper() + p[1:] for p in parts[1:])


def view_type(element):
    tag = element.get('class') if element.tag == 'view' else element.tag
    if '.' in tag:
        return tag
    return VIEW_PACKAGE.get(tag, 'android.widget') + '.' + tag


def id_ref(value):
    """'@+id/x' -> ('R.id.x' owner, x); '@android:id/x' -> android.R.id.x."""
    m = re.match(r'@\+?(android:)?id/(.+)', value or '')
    if not m:
        return None
    return ('android.R.id.' if m.group(1) else 'R.id.') + m.group(2), m.group(2)


def mapper_packages(java_dir):
    """layout name -> package of the mapper that lists it."""
    packages = {}
    for path in sorted(glob.glob(os.path.join(java_dir, '**', 'DataBinderMapperImpl.java'), recursive=True)):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        package = re.search(r'^package\s+([\w.]+);', text, re.M).group(1)
        for layout in re.findall(r'INTERNAL_LAYOUT_ID_LOOKUP\.put\([\w.]*R\.layout\.(\w+)', text):
            packages.setdefault(layout, package)
    return packages


def read_layouts(res_dir):
    """layout name -> parsed root element; the unqualified layout/ folder first."""
    layouts = {}
    dirs = sorted(glob.glob(os.path.join(res_dir, 'layout*')), key=lambda d: (os.path.basename(d) != 'layout', d))
    for d in dirs:
        for path in sorted(glob.glob(os.path.join(d, '*.xml'))):
            name = os.path.basename(path)[:-4]
            if name not in layouts:
                layouts[name] = (ET.parse(path).getroot(), path)
    return layouts


def is_binding_layout(name, root):
    return root.get(ANDROID + 'tag') == 'layout/%s_0' % name


def walk(element):
    yield element
    for child in element:
        yield from walk(child)


def binding_fields(name, root, layouts, package_of):
    """[(field, type, R id or None, index, include layout or None)] in document order; index 0 is the root."""
    fields, seen, index = [], set(), 0
    for element in walk(root):
        if element.tag in NOT_VIEWS:
            continue
        ref = id_ref(element.get(ANDROID + 'id'))
        if element is root:
            if ref:
                fields.append((field_name(ref[1]), view_type(element), None, 0, None))
                seen.add(ref[1])
            continue
        if not ref or ref[1] in seen:
            continue
        seen.add(ref[1])
        index += 1
        if element.tag == 'include':
            included = re.sub(r'^@layout/', '', element.get('layout', ''))
            if included in layouts and is_binding_layout(included, layouts[included][0]):
                package = package_of(included)
                fields.append((field_name(ref[1]), '%s.%sBinding' % (package, class_name(included)), None, index,
                               included))
                continue
            type_ = view_type(layouts[included][0]) if included in layouts else 'android.view.View'
            fields.append((field_name(ref[1]), type_, ref[0], index, None))
        elif element.tag == 'ViewStub':
            fields.append((field_name(ref[1]), 'androidx.databinding.ViewStubProxy', ref[0], index, None))
        else:
            fields.append((field_name(ref[1]), view_type(element), ref[0], index, None))
    return fields, index + 1


def abstract_class(package, cls, layout, fields):
    r = package.rsplit('.', 1)[0] + '.R'
    out = ['package %s;' % package, '',
           'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;', '',
           'import androidx.annotation.NonNull;', 'import androidx.annotation.Nullable;',
           'import androidx.databinding.DataBindingUtil;', 'import androidx.databinding.ViewDataBinding;', '',
           '// Made by stubs/databinding/generate_bindings.py (stand-in for the data-binding compiler) from %s.xml.'
           % layout,
           'public abstract class %s extends ViewDataBinding {' % cls]
    for f, t, _, _, _ in fields:
        out += ['    @NonNull', '    public final %s %s;' % (t, f)]
    out += ['', '    protected %s(Object _bindingComponent, View _root, int _localFieldCount' % cls]
    out += ['        , %s %s' % (t, f) for f, t, _, _, _ in fields]
    out += ['    ) {', '        super(_bindingComponent, _root, _localFieldCount);']
    out += ['        this.%s = %s;' % (f, f) for f, _, _, _, _ in fields]
    out += ['    }', '',
            '    @NonNull',
            '    public static %s inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {'
            % cls,
            '        return ViewDataBinding.inflateInternal(inflater, %s.layout.%s, root, attachToRoot, DataBindingUtil.getDefaultComponent());'
            % (r, layout),
            '    }', '',
            '    @NonNull',
            '    public static %s inflate(@NonNull LayoutInflater inflater) {' % cls,
            '        return ViewDataBinding.inflateInternal(inflater, %s.layout.%s, null, false, DataBindingUtil.getDefaultComponent());'
            % (r, layout),
            '    }', '',
            '    @NonNull',
            '    public static %s bind(@NonNull View view) {' % cls,
            '        return (%s) bind(DataBindingUtil.getDefaultComponent(), view, %s.layout.%s);' % (cls, r, layout),
            '    }', '}', '']
    return '\n'.join(out)


def impl_class(package, cls, layout, root, fields, count, package_of):
    r = package.rsplit('.', 1)[0] + '.R'
    includes = [f for f in fields if f[4]]
    stubs = [f for f in fields if f[1] == 'androidx.databinding.ViewStubProxy']
    out = ['package %s;' % package, '',
           'import android.util.SparseIntArray;', 'import android.view.View;', '',
           'import androidx.annotation.NonNull;', 'import androidx.annotation.Nullable;',
           'import androidx.databinding.DataBindingComponent;', 'import androidx.databinding.ViewDataBinding;', '',
           '// Made by stubs/databinding/generate_bindings.py (stand-in for the data-binding compiler) from %s.xml.'
           % layout,
           'public class %sImpl extends %s {' % (cls, cls), '',
           '    @Nullable', '    private static final ViewDataBinding.IncludedLayouts sIncludes;',
           '    @Nullable', '    private static final SparseIntArray sViewsWithIds;', '', '    static {']
    if includes:
        out += ['        sIncludes = new ViewDataBinding.IncludedLayouts(%d);' % count,
                '        sIncludes.setIncludes(0, new String[] {%s}, new int[] {%s}, new int[] {%s});' % (
                    ', '.join('"%s"' % f[4] for f in includes), ', '.join(str(f[3]) for f in includes),
                    ', '.join('%s.R.layout.%s' % (package_of(f[4]).rsplit('.', 1)[0], f[4]) for f in includes))]
    else:
        out += ['        sIncludes = null;']
    out += ['        // view id -> index in the bindings array', '        sViewsWithIds = new SparseIntArray();']
    out += ['        sViewsWithIds.put(%s, %d);' % (rid if rid.startswith('android.') else r + '.' + rid[2:], i)
            for _, _, rid, i, _ in fields if rid]
    out += ['    }', '']
    root_field = next((f[0] for f in fields if f[3] == 0), None)
    if root_field is None:
        root_field = 'mboundView0'
        out += ['    // views', '    @NonNull', '    private final %s mboundView0;' % view_type(root), '']
    out += ['    public %sImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {' % cls,
            '        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, %d, sIncludes, sViewsWithIds));'
            % count,
            '    }', '',
            '    private %sImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {' % cls,
            '        super(bindingComponent, root, 0']
    for _, t, _, i, _ in fields:
        if t == 'androidx.databinding.ViewStubProxy':
            out += ['            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[%d])' % i]
        else:
            out += ['            , (%s) bindings[%d]' % (t, i)]
    out += ['            );']
    if root_field == 'mboundView0':
        out += ['        this.mboundView0 = (%s) bindings[0];' % view_type(root)]
    out += ['        this.%s.setTag(null);' % root_field]
    out += ['        this.%s.setContainingBinding(this);' % f[0] for f in stubs]
    out += ['        setRootTag(root);', '        invalidateAll();', '    }', '',
            '    @Override', '    public void invalidateAll() {', '        synchronized (this) {',
            '            mDirtyFlags = 0x1L;', '        }']
    out += ['        %s.invalidateAll();' % f[0] for f in includes]
    out += ['        requestRebind();', '    }', '',
            '    @Override', '    public boolean hasPendingBindings() {', '        synchronized (this) {',
            '            if (mDirtyFlags != 0) {', '                return true;', '            }', '        }']
    for f in includes:
        out += ['        if (%s.hasPendingBindings()) {' % f[0], '            return true;', '        }']
    out += ['        return false;', '    }', '',
            '    @Override', '    public boolean setVariable(int variableId, @Nullable Object variable) {',
            '        return true;', '    }', '',
            '    @Override', '    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {',
            '        return false;', '    }', '',
            '    @Override', '    protected void executeBindings() {', '        synchronized (this) {',
            '            mDirtyFlags = 0;', '        }']
    for f in stubs:
        out += ['        if (%s.getBinding() != null) {' % f[0],
                '            executeBindingsOn(%s.getBinding());' % f[0], '        }']
    out += ['        executeBindingsOn(%s);' % f[0] for f in includes]
    out += ['    }', '', '    // dirty flag', '    private long mDirtyFlags = 0xffffffffffffffffL;', '}', '']
    return '\n'.join(out)


def in_sources(java_dir, package, cls):
    base = os.path.join(java_dir, *package.split('.'), cls)
    return any(os.path.exists(base + suffix) for suffix in ('.java', '.kt', 'Impl.java', 'Impl.kt'))


def main(project, out_dir):
    java_dir = os.path.join(project, 'src', 'main', 'java')
    mappers = mapper_packages(java_dir)
    layouts = read_layouts(os.path.join(project, 'src', 'main', 'res'))

    def package_of(layout):
        return mappers.get(layout, APP_PACKAGE) + '.databinding'

    count = 0
    for name, (root, path) in sorted(layouts.items()):
        if not is_binding_layout(name, root):
            continue
        package, cls = package_of(name), class_name(name) + 'Binding'
        if in_sources(java_dir, package, cls):
            continue
        fields, n = binding_fields(name, root, layouts, package_of)
        target = os.path.join(out_dir, *package.split('.'))
        os.makedirs(target, exist_ok=True)
        with open(os.path.join(target, cls + '.java'), 'w', encoding='utf-8') as f:
            f.write(abstract_class(package, cls, name, fields))
        with open(os.path.join(target, cls + 'Impl.java'), 'w', encoding='utf-8') as f:
            f.write(impl_class(package, cls, name, root, fields, n, package_of))
        count += 1
    print('generate_bindings: %d binding layouts' % count)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
