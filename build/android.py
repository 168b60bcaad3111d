#!/usr/bin/env python3
"""Android build step, run by Maven (generate-sources) from the project folder.

1. Unzip the libraries that maven-dependency-plugin copied into target/libs
   (AARs: classes.jar + libs/*.jar; plain jars) into target/classes, and
   target/test-libs into target/test-classes.
2. Copy src/main/res and each AAR's res/ and assets/ under target/aar/, with the
   XML rewritten for Debian's aapt (v1); see BUILD-FACTS.md.
3. Build target/extra-framework.apk: the android.R ids that framework-res.apk
   (API 29) lacks, read from the android-all jar (argv[1]).
4. Link app + library resources with one `aapt package` into target/resources.ap_,
   write R (non-final ids) for the app and for every library package, and the
   com/android/tools/test_config.properties that Robolectric reads.
"""
import io, re, subprocess, sys, zipfile
from pathlib import Path

ANDROID_ALL = sys.argv[1]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = Path('target')
GEN = T / 'generated-sources/r'
MANIFEST = Path('src/main/AndroidManifest.xml').resolve()
APP_RES, ASSETS = Path('src/main/res'), Path('src/main/assets')


def run(cmd):
    """Run aapt; show its (very chatty) output only when it fails."""
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.exit(p.stdout + p.stderr + f'\nFAILED: {" ".join(map(str, cmd))}')


def unpack_classes(libs, out):
    """Unzip every jar (and each AAR's jars) into out; merge META-INF/services."""
    services = {}
    for lib in sorted(libs.glob('*.[aj]ar')):
        z = zipfile.ZipFile(lib)
        jars = [z] if lib.suffix == '.jar' else [
            zipfile.ZipFile(io.BytesIO(z.read(n))) for n in z.namelist()
            if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n)]
        for j in jars:
            for n in j.namelist():
                if n.endswith(('/', 'module-info.class')) or n == 'META-INF/MANIFEST.MF':
                    continue
                if n.startswith('META-INF/services/'):
                    services.setdefault(n, []).append(j.read(n).decode().strip())
                    continue
                (out / n).parent.mkdir(parents=True, exist_ok=True)
                (out / n).write_bytes(j.read(n))
    for n, parts in services.items():
        (out / n).parent.mkdir(parents=True, exist_ok=True)
        (out / n).write_text('\n'.join(parts) + '\n')


def rewrite(path, text, macros):
    """Make one resource XML file acceptable to aapt v1 (see BUILD-FACTS.md)."""
    for _ in range(5):  # @macro/x -> its value (values may name other macros)
        text = re.sub(r'@macro/(\w+)', lambda m: macros[m[1]], text)
    if path.parent.name.startswith('values'):
        text = re.sub(r'\s*<macro name="\w+">[^<]*</macro>', '', text)
        text = re.sub(r'<id( name="[^"]+")\s*/>', r'<item type="id"\1/>', text)
        text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m[0]), text)
        text = re.sub(r'<dimen( name="[^"]+")>([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction"\1>\2</item>', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


def copy_res(files, out):
    """Write {'res/...': bytes} under out, XML rewritten for aapt v1."""
    macros, navigation = {}, set()
    for n, data in files.items():
        if re.fullmatch(r'res/values[^/]*/[^/]+\.xml', n):
            macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', data.decode()))
    for n, data in files.items():
        if m := re.fullmatch(r'res/navigation([^/]*)/([^/]+)\.xml', n):
            # aapt v1 has no navigation type: the graph goes to xml/, R.navigation.x aliases it
            n = f'res/xml{m[1]}/{m[2]}.xml'
            navigation.add(m[2])
        f = out / n
        f.parent.mkdir(parents=True, exist_ok=True)
        f.write_bytes(rewrite(f, data.decode(), macros).encode() if re.match(r'res/.*\.xml$', n) else data)
    if navigation:
        (out / 'res/values/navigation.xml').write_text('<resources>\n' + ''.join(
            f'<item type="navigation" name="{n}">@xml/{n}</item>\n' for n in sorted(navigation)) + '</resources>\n')
    return out


def unpack_aar(aar):
    """Copy res/ (rewritten), assets/, R.txt and the manifest of one AAR to target/aar/<name>."""
    z = zipfile.ZipFile(aar)
    return copy_res({n: z.read(n) for n in z.namelist() if not n.endswith('/') and
                     (n.startswith(('res/', 'assets/')) or n in ('R.txt', 'AndroidManifest.xml'))}, T / 'aar' / aar.stem)


def build_extra_framework():
    """A package 'android' holding the public android.R ids framework-res.apk lacks."""
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    known = {(t, n.replace('.', '_')) for t, n in re.findall(r'spec resource \S+ android:([\w^-]+)/(\S+):', dump)}
    classes = [n[:-6].replace('/', '.') for n in zipfile.ZipFile(ANDROID_ALL).namelist()
               if re.fullmatch(r'android/R\$\w+\.class', n) and 'styleable' not in n]
    javap = subprocess.run(['javap', '-cp', ANDROID_ALL, '-constants', *classes],
                           capture_output=True, text=True, check=True).stdout
    values = {'color': '#000', 'dimen': '0dp', 'bool': 'false', 'integer': '0', 'string': '', 'drawable': '#000'}
    defs, publics, rtype = [], [], None
    for line in javap.splitlines():
        if m := re.match(r'public final class android\.R\$(\w+)', line):
            rtype = m[1]
        elif m := re.search(r'public static final int (\w+) = (-?\d+);', line):
            name, rid = m[1], int(m[2]) & 0xffffffff
            if (rtype, name) in known or (rid >> 16) & 0xff == 0xb7:  # present, or staged
                continue
            if rtype == 'attr':
                defs.append(f'<attr name="{name}"/>')
            elif rtype == 'id':
                defs.append(f'<item type="id" name="{name}"/>')
            elif rtype in values:
                defs.append(f'<item type="{rtype}" name="{name}">{values[rtype]}</item>')
            else:
                continue
            publics.append(f'<public type="{rtype}" name="{name}" id="0x{rid:08x}"/>')
    d = T / 'extra-framework'
    (d / 'res/values').mkdir(parents=True, exist_ok=True)
    (d / 'AndroidManifest.xml').write_text('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    (d / 'res/values/values.xml').write_text('<resources>\n' + '\n'.join(defs + publics) + '\n</resources>\n')
    run(['aapt', 'package', '-f', '-x', '-M', d / 'AndroidManifest.xml', '-S', d / 'res', '-F', T / 'extra-framework.apk'])


def read_rtxt(path):
    """R.txt lines 'int[] styleable Foo { 0x1, 0x2 }' -> {(type, name): (javatype, value)}."""
    entries = {}
    for line in path.read_text().splitlines():
        jtype, rtype, name, value = line.split(' ', 3)
        entries[(rtype, name)] = (jtype, value)
    return entries


def write_r(package, names, final):
    """R for one package: its names with the app's final ids, as non-final fields (as AGP 8 does)."""
    by_type = {}
    for rtype, name in names:
        by_type.setdefault(rtype, []).append(name)
    out = [f'package {package};\n\npublic final class R {{']
    for rtype, rnames in by_type.items():
        out.append(f'  public static final class {rtype} {{')
        for name in rnames:
            if (rtype, name) not in final:  # old AARs list resources their deps no longer have
                continue
            jtype, value = final[(rtype, name)]
            out.append(f'    public static {jtype} {name} = {value.replace("{", "new int[] {")};')
        out.append('  }')
    out.append('}\n')
    f = GEN / package.replace('.', '/') / 'R.java'
    f.parent.mkdir(parents=True, exist_ok=True)
    f.write_text('\n'.join(out))


def main():
    unpack_classes(T / 'libs', T / 'classes')
    unpack_classes(T / 'test-libs', T / 'test-classes')
    app_res = copy_res({f'res/{f.relative_to(APP_RES)}': f.read_bytes() for f in APP_RES.rglob('*') if f.is_file()},
                       T / 'aar/app')
    aars = [unpack_aar(a) for a in sorted((T / 'libs').glob('*.aar'))]
    build_extra_framework()

    # ids pinned in public.xml that exist only as "@+id/x" must be declared in values
    pinned = re.findall(r'<public\s+type="id"\s+name="([^"]+)"', ''.join(
        f.read_text() for f in APP_RES.glob('values*/public.xml')))
    ids = T / 'pinned-ids/res/values/ids.xml'
    ids.parent.mkdir(parents=True, exist_ok=True)
    ids.write_text('<resources>\n' + ''.join(f'<item type="id" name="{n}"/>\n' for n in pinned) + '</resources>\n')

    GEN.mkdir(parents=True, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-I', T / 'extra-framework.apk',
           '-F', T / 'resources.ap_', '-J', GEN, '-m', '--output-text-symbols', T,
           *[x for d in [app_res, *aars, T / 'pinned-ids'] if (d / 'res').is_dir() for x in ('-S', d / 'res')]]
    cmd += [x for d in [ASSETS, *(a / 'assets' for a in aars)] if d.is_dir() for x in ('-A', d)]
    run(cmd)

    package = re.search(r'package="([^"]+)"', MANIFEST.read_text())[1]
    final = read_rtxt(T / 'R.txt')
    packages = {package: dict(final)}  # replaces the R.java (final ids) that aapt wrote
    for a in aars:
        if (a / 'R.txt').is_file():
            lib = re.search(r'package="([^"]+)"', (a / 'AndroidManifest.xml').read_text())[1]
            packages.setdefault(lib, {}).update(read_rtxt(a / 'R.txt'))
    for p, names in packages.items():
        if names:
            write_r(p, names, final)

    props = T / 'test-classes/com/android/tools/test_config.properties'
    props.parent.mkdir(parents=True, exist_ok=True)
    props.write_text(f'android_merged_manifest={MANIFEST}\n'
                     f'android_resource_apk={(T / "resources.ap_").resolve()}\n'
                     f'android_custom_package={package}\n')


main()
