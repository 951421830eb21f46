#!/usr/bin/env python3
"""The Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

Usage: android.py <target dir>
1. Unpacks every AAR that Maven resolved (target/android/aars.txt, test-aars.txt) and puts its classes.jar
   and libs/*.jar into target/classes (test AARs into target/test-classes).
2. Runs Debian's aapt v1 over the app's res and every AAR's res (rewriting the few AAPT2-only forms that
   aapt v1 rejects), making target/android/resources.ap_ for Robolectric.
3. The app's R classes (its own package and the other R packages that its sources import) go to
   target/generated-sources/r; the libraries' R classes are compiled straight into target/classes.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

APP_PACKAGE = "es.dalrelio.android"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
work = os.path.join(target, "android")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
r_src = os.path.join(target, "generated-sources", "r")


def read_list(name):
    path = os.path.join(work, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.namelist():
            if entry.endswith("/") or entry.upper() == "META-INF/MANIFEST.MF":
                continue
            out = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(entry))


def rewrite_res(src, dest):
    """Copies a res folder, rewriting what aapt v1 does not read."""
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    shutil.copytree(src, dest)
    for folder in os.listdir(dest):
        for name in os.listdir(os.path.join(dest, folder)):
            path = os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
                new = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
            else:
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def write_if_changed(path, data):
    if os.path.exists(path) and open(path, "rb").read() == data:
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)
    return True


def source_r_packages():
    """The R packages that the app's own sources import besides its own."""
    found = set()
    for root in (os.path.join(base, "src", "main", "java"), os.path.join(base, "stubs", "java")):
        for folder, _, files in os.walk(root):
            for name in files:
                if name.endswith((".java", ".kt")):
                    text = open(os.path.join(folder, name), encoding="utf-8", errors="replace").read()
                    found.update(re.findall(r"^import\s+([\w.]+)\.R\s*;?\s*$", text, re.M))
                    found.update(re.findall(r"\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.(?:id|string|layout|drawable|color)\.", text))
    found.discard(APP_PACKAGE)
    found.discard("android")
    return found


def main():
    os.makedirs(work, exist_ok=True)
    aar_dirs = []
    libraries = []
    for kind, dest in (("aars.txt", classes), ("test-aars.txt", test_classes)):
        for aar in read_list(kind):
            name = os.path.basename(aar)[:-4]
            out = os.path.join(work, "aar", name)
            stamp = os.path.join(out, ".stamp")
            if not os.path.exists(stamp):
                if os.path.isdir(out):
                    shutil.rmtree(out)
                with zipfile.ZipFile(aar) as z:
                    z.extractall(out)
                open(stamp, "w").close()
            done = os.path.join(dest, ".aar-" + name)
            if not os.path.exists(done):
                libs = os.path.join(out, "libs")
                jars = [os.path.join(out, "classes.jar")]
                if os.path.isdir(libs):
                    jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
                for jar in jars:
                    if os.path.exists(jar):
                        unpack_jar(jar, dest)
                open(done, "w").close()
            if kind != "aars.txt":
                continue
            r_txt = os.path.join(out, "R.txt")
            if os.path.isdir(os.path.join(out, "res")):
                fixed = os.path.join(work, "aar-res", name)
                if not os.path.exists(os.path.join(fixed, ".stamp")):
                    rewrite_res(os.path.join(out, "res"), fixed)
                    open(os.path.join(fixed, ".stamp"), "w").close()
                aar_dirs.append(fixed)
            if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
                manifest = ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot()
                libraries.append(manifest.get("package"))

    app_res = os.path.join(work, "res")
    src_res = os.path.join(base, "src", "main", "res")
    if os.path.isdir(src_res):
        rewrite_res(src_res, app_res)
    else:
        os.makedirs(app_res, exist_ok=True)

    app_packages = sorted(source_r_packages())
    extra = app_packages + sorted(set(libraries) - set(app_packages) - {APP_PACKAGE})
    gen = os.path.join(work, "r-gen")
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-S", app_res]
    for d in aar_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(extra), "-J", gen,
            "-F", os.path.join(work, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)

    lib_sources = []
    for package in [APP_PACKAGE] + extra:
        rel = os.path.join(*package.split("."), "R.java")
        data = open(os.path.join(gen, rel), "rb").read()
        if package == APP_PACKAGE or package in app_packages:
            write_if_changed(os.path.join(r_src, rel), data)
        else:
            lib_sources.append((rel, data))

    digest = hashlib.sha256(b"".join(d for _, d in lib_sources)).hexdigest()
    stamp = os.path.join(work, "lib-r.sha256")
    marker = os.path.join(classes, *libraries[0].split("."), "R.class") if libraries else None
    if lib_sources and not (os.path.exists(stamp) and open(stamp).read() == digest
                            and marker and os.path.exists(marker)):
        lib_dir = os.path.join(work, "lib-r")
        if os.path.isdir(lib_dir):
            shutil.rmtree(lib_dir)
        files = []
        for rel, data in lib_sources:
            write_if_changed(os.path.join(lib_dir, rel), data)
            files.append(os.path.join(lib_dir, rel))
        subprocess.run(["javac", "--release", "8", "-nowarn", "-d", classes] + files, check=True)
        open(stamp, "w").write(digest)


if __name__ == "__main__":
    main()
