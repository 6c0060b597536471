#!/usr/bin/env python3
"""Android resources for the Maven build, with Debian's aapt2 (see BUILD-NOTES in README).

Unpacks the AARs onto the class path, compiles the library and app resources, links them against
framework-res.apk with every id pinned to the committed R.java files, checks the pins, and writes
the R classes of the libraries with the final ids.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

T = 'target'
FW = '/usr/share/android-framework-res/framework-res.apk'
APP = 'com.dorsatia.withmusic'
COMMITTED_R = ['src/main/java/com/dorsatia/withmusic/R.java', 'src/main/java/image/savedgallery/R.java']


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('failed: %s\n%s%s' % (' '.join(cmd), r.stdout, r.stderr))
    return r.stdout


def unpack(aar_dir, classes):
    """Unzips each AAR and puts classes.jar and libs/*.jar on the class path."""
    libs = []
    for aar in sorted(glob.glob(aar_dir + '/*.aar')):
        name = os.path.basename(aar)[:-4]
        dest = '%s/aar/%s' % (T, name)
        stamp = '%s/stamps/%s.%s' % (T, name, os.path.basename(classes))
        if not os.path.isdir(dest):
            zipfile.ZipFile(aar).extractall(dest)
        if not os.path.exists(stamp):
            for jar in glob.glob(dest + '/classes.jar') + glob.glob(dest + '/libs/*.jar'):
                zipfile.ZipFile(jar).extractall(classes)
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, 'w').close()
        libs.append(dest)
    return libs


def framework_attrs():
    out = run('aapt', 'dump', 'resources', FW)
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', out))


def fix_library_res(src, dest, known):
    """Rewrites what aapt2 10 cannot compile against the API-29 framework."""
    macros = {}
    for f in glob.glob(src + '/values*/*.xml'):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value

    def unknown(m):
        return m.group(1) not in known

    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)', folder)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs('%s/%s' % (dest, folder), exist_ok=True)
        for f in os.listdir('%s/%s' % (src, folder)):
            path = '%s/%s/%s' % (src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, '%s/%s/%s' % (dest, folder, f))
                continue
            x = open(path, encoding='utf-8').read()
            x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', x)
            x = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item name="\1" type="id"/>', x)
            x = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', x)
            x = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', x)
            x = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', x)
            x = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], x)
            x = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: '' if unknown(m) else m.group(0), x)
            x = re.sub(r'<item name="android:(\w+)">[^<]*</item>', lambda m: '' if unknown(m) else m.group(0), x)
            x = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: '' if unknown(m) else m.group(0), x)
            open('%s/%s/%s' % (dest, folder, f), 'w', encoding='utf-8').write(x)


def compile_res(res, flat):
    if os.path.isdir(res) and os.listdir(res):
        run('aapt2', 'compile', '--dir', res, '-o', flat)
        return flat


def committed_ids():
    ids = {}
    for path in COMMITTED_R:
        cls = None
        for line in open(path, encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                cls = m.group(1)
            m = re.match(r'\s*public static int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and cls != 'styleable':
                ids[(cls, m.group(1))] = int(m.group(2), 0)
    return ids


def read_symbols(path):
    """R.txt lines keyed by (type, name)."""
    out = {}
    for line in open(path, encoding='utf-8'):
        p = line.split(' ', 3)
        if len(p) == 4:
            out[(p[1], p[2])] = (p[0], p[3].strip())
    return out


def write_library_r(libs, final):
    by_package = {}
    for lib in libs:
        if not os.path.exists(lib + '/R.txt'):
            continue
        package = re.search(r'package="([^"]+)"', open(lib + '/AndroidManifest.xml', encoding='utf-8').read()).group(1)
        by_package.setdefault(package, set()).update(read_symbols(lib + '/R.txt'))
    for package, keys in by_package.items():
        if package in (APP, 'image.savedgallery'):
            continue
        types = {}
        for t, name in sorted(keys):
            if (t, name) in final:
                kind, value = final[(t, name)]
                value = value.replace('{', '{ ').strip()
                types.setdefault(t, []).append('        public static final %s %s = %s;' % (kind, name, value))
        out = '%s/generated-sources/r/%s/R.java' % (T, package.replace('.', '/'))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for t, lines in types.items():
                f.write('    public static final class %s {\n%s\n    }\n' % (t, '\n'.join(lines)))
            f.write('}\n')


def add_newer_android_attrs(libs, final):
    """Puts back styleable entries of android attrs newer than framework-res (lStar): the runtime knows them."""
    arrays = {n for (t, n), (k, v) in final.items() if k == 'int[]'}
    ids = lambda v: [int(x, 16) for x in re.findall(r'0x\w+', v)]
    for lib in libs:
        symbols = read_symbols(lib + '/R.txt') if os.path.exists(lib + '/R.txt') else {}
        for (t, name), (kind, value) in symbols.items():
            owner = name.split('_android_')[0]
            if t != 'styleable' or kind != 'int' or (t, name) in final or owner not in arrays:
                continue
            attr = ids(symbols[(t, owner)][1])[int(value)]
            old = ids(final[(t, owner)][1])
            new = sorted(old + [attr])
            for (t2, n2), (k2, v2) in list(final.items()):
                if k2 == 'int' and max((a for a in arrays if n2.startswith(a + '_')), key=len, default=None) == owner:
                    final[(t2, n2)] = (k2, str(new.index(old[int(v2)])))
            final[(t, name)] = (kind, str(new.index(attr)))
            final[(t, owner)] = ('int[]', '{ %s }' % ', '.join('0x%08x' % i for i in new))


def main():
    os.makedirs(T + '/flat', exist_ok=True)
    libs = unpack(T + '/aars', T + '/classes')
    unpack(T + '/test-aars', T + '/test-classes')
    known = None
    flats = []
    for lib in libs:
        flat = '%s/flat/%s.zip' % (T, os.path.basename(lib))
        if os.path.exists(flat):
            flats.append(flat)
        elif os.path.isdir(lib + '/res') and os.listdir(lib + '/res'):
            known = known or framework_attrs()
            fixed = '%s/libres/%s' % (T, os.path.basename(lib))
            shutil.rmtree(fixed, ignore_errors=True)
            fix_library_res(lib + '/res', fixed, known)
            flats.append(compile_res(fixed, flat))
    app = compile_res('src/main/res', T + '/flat/app.zip')
    pins = committed_ids()
    # R.java writes a style's dots as underscores; the pins need the name as declared.
    styles = {n.replace('.', '_'): n for f in glob.glob('src/main/res/values*/*.xml')
              for n in re.findall(r'<style name="([^"]+)"', open(f, encoding='utf-8').read())}
    with open(T + '/stable-ids.txt', 'w') as f:
        for (t, name), value in sorted(pins.items()):
            f.write('%s:%s/%s = 0x%08x\n' % (APP, t, styles.get(name, name) if t == 'style' else name, value))
    cmd = ['aapt2', 'link', '-I', FW, '--manifest', 'src/main/AndroidManifest.xml', '--auto-add-overlay',
           '--no-version-vectors', '--stable-ids', T + '/stable-ids.txt', '-o', T + '/resources.ap_',
           '--java', T + '/aapt-r', '--output-text-symbols', T + '/R.txt']
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for flat in flats + [app]:
        if flat:
            cmd += ['-R', flat]
    run(*cmd)
    final = read_symbols(T + '/R.txt')
    wrong = ['%s/%s: 0x%08x, linked %s' % (t, n, v, final[(t, n)][1]) for (t, n), v in sorted(pins.items())
             if (t, n) in final and int(final[(t, n)][1], 16) != v]
    if wrong:
        sys.exit('resource ids differ from the committed R.java:\n' + '\n'.join(wrong))
    add_newer_android_attrs(libs, final)
    write_library_r(libs, final)


if __name__ == '__main__':
    main()
