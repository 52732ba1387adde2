#!/bin/bash
# Sources, stubs/ and R go to target/src; AAR classes to target/classes.
set -e
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DincludeTypes=aar
cd target
mkdir -p src
cp -r ../src/main/java/. ../stubs/. src
for a in dependency/*.aar; do
	unzip -qo $a -d ${a%.aar}
	unzip -qo ${a%.aar}/classes.jar -d classes
	res="$res -S ${a%.aar}/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -J src -F res.apk \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview
