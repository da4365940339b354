#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied: each into AARS/<file name>/ (res/,
AndroidManifest.xml ... for aapt), and its classes.jar and libs/*.jar into CLASSES; the AARs whose
names start with a prefix in TEST_PREFIXES go to TEST_CLASSES instead.

usage: unpack_aars.py AAR_FILES AARS CLASSES TEST_CLASSES TEST_PREFIXES(comma separated)"""
import io, os, sys, zipfile

src, aars, classes, test_classes, test_prefixes = sys.argv[1:6]
test_prefixes = [p for p in test_prefixes.split(",") if p]
SKIP = ("module-info.class", "META-INF/MANIFEST.MF")


def extract_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name in SKIP or name.endswith((".SF", ".RSA", ".DSA")):
                continue
            target = os.path.join(dest, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as out:
                out.write(jar.read(name))


for file in sorted(os.listdir(src)):
    if not file.endswith(".aar"):
        continue
    name = file[:-4]
    dest = os.path.join(aars, name)
    with zipfile.ZipFile(os.path.join(src, file)) as aar:
        aar.extractall(dest)
        into = test_classes if any(name.startswith(p) for p in test_prefixes) else classes
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                extract_jar(aar.read(entry), into)
