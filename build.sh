#!/bin/sh -e
npm ci
mvn -q dependency:copy-dependencies
for aar in target/dependency/*.aar; do
    unzip -qo "$aar" -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d target/classes
done
sed -i 's/<id name=/<item type="id" name=/' target/dependency/*/res/values/values.xml
capacitor=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/gen
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -S src/main/res -S $capacitor/res $(printf ' -S %s' target/dependency/*/res) \
    -A src/main/assets -A $capacitor/assets -I target/dependency/android-all-*.jar \
    -F target/res.apk -m -J target/gen --custom-package com.getcapacitor.android \
    --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/dependency/*/AndroidManifest.xml | paste -sd:)
javac -d target/classes -cp "target/classes:target/dependency/*" \
    $(find $capacitor/java target/gen -name '*.java')
mvn test "$@"
